/*
 * Builds the view for a built-in web-page widget and hands it to the callback. A given wrapper
 * becomes a SceneWebViewWidget at once. Without one, a default placement seeds a settings dialog
 * whose result builds the widget instead.
 */
package com.quatenia.studio.core

import android.content.Context
import android.view.View
import com.quatenia.studio.features.common.model.WidgetClass
import com.quatenia.studio.applySettings
import com.quatenia.studio.WidgetItemData as WidgetWrapper
import com.quatenia.studio.core.platform.view.widget.SceneWebViewWidget
import com.quatenia.studio.features.settings.widget.WidgetSettingsDialog
import kotlinx.coroutines.CoroutineScope

class DefaultWebWidgetFactory(
    context: Context,
    wc: WidgetClass.BuiltIn.WebPage,
    scope: CoroutineScope
) : WidgetFactory(context, wc, scope) {

    override fun createWidgetView(wrapper: WidgetWrapper?, callback: (v: View) -> Unit) {
        // A null wrapper returns right after show(), so the callback runs later from the dialog's
        // lambda. That widget keeps the default placement's meta but takes its url and settings
        // from the dialog result.
        val (meta, params) = wrapper
                ?: return wc.createPlacement(context).let { default ->
                    WidgetSettingsDialog(
                        context,
                        true,
                        default.meta,
                        default.settings
                    ) { wrapper2 ->
                        SceneWebViewWidget(
                            context,
                            default.meta,
                            wrapper2.url
                        ).also {
                            it.applySettings(
                                wrapper2
                            )
                        }.run {
                            callback(this)
                        }
                    }.show()
                }

        // The wrapper path uses the stored meta, url and settings directly, with no dialog.
        SceneWebViewWidget(context, meta, params.url)
            .also { it.applySettings(params) }
            .run {
                callback(this)
            }
    }

}
