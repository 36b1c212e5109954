/*
 * Builds the list of widget items that the remote service offers for the current account. One
 * request returns groups, and each group's type picks a widget class. Groups of unknown type are
 * dropped, and every config in a kept group becomes a widget item named by its title and pointing
 * at its url.
 */
package com.quatenia.studio.core

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import com.quatenia.studio.features.common.model.WidgetClass
import com.da.studio_core.common.model.WidgetClassLookup
import com.quatenia.studio.ApiService
import com.quatenia.studio.Preferences
import com.quatenia.studio.Dao as StreamWidgetDao
import com.quatenia.studio.WidgetConfigRepository
import com.quatenia.studio.WidgetItemData
import com.quatenia.studio.WidgetMeta
import com.quatenia.studio.WidgetSettings

internal class WidgetConfigRepositoryImpl2(
    val dao: StreamWidgetDao,
    private val service: ApiService,
    private val preferences: Preferences,
) : WidgetConfigRepository {

    suspend fun getDaWidgets(): Result<List<WidgetItemData>> {

        val widgets = mutableListOf<WidgetItemData>()
        try {
            // The account id is sent as the request's bearer token.
            val da = service.fetchBroadcastWidgets("Bearer ${preferences.getAccountId()}")
            da.groups.forEach {
                // Types missing from the lookup map to Unknown and are skipped just below.
                val wc = WidgetClassLookup.byDaCanonicalType[it.type] ?: WidgetClass.Unknown
                if (wc != WidgetClass.Unknown) {
                    val wcm = it.configs.map { w ->
                        WidgetItemData(
                            meta = WidgetMeta(
                                w.id,
                                wc,
                            ),
                            settings = WidgetSettings(
                                name = w.title,
                                url = w.url
                            )
                        )
                    }
                    widgets.addAll(wcm)
                }
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so that a cancelled caller really stops. Any other failure
            // is logged, and the result is still a success holding whatever groups were added
            // before it, which is none if the request itself failed.
            if (t is CancellationException) throw t
            Log.e("WidgetConfigRepositoryImpl2", "Can't get da widgets: $t")
        }
        // When ids repeat, only the first item with that id is kept, in the order of the response.
        return Result.success(widgets.distinctBy { it.meta.id })
    }
}
