package com.quatenia.studio

import android.content.Context
import android.view.View
import com.quatenia.studio.core.WidgetFactory
import com.quatenia.studio.core.platform.view.widget.SceneWebViewWidget
import com.quatenia.studio.features.common.model.WidgetClass
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the view of a dashboard widget (WidgetClass.Da): a web view on the widget's page, which
 * the widget menu takes from the account's widgets (WidgetConfigRepositoryImpl2.getDaWidgets).
 * The view hides itself while no user is signed in.
 */
class DaWidgetHandler(
    context: Context,
    wc: WidgetClass,
    scope: CoroutineScope,
) : WidgetFactory(context, wc, scope) {

    override fun createWidgetView(widgetItem: WidgetItemData?, callback: (View) -> Unit) {
        // Without an item the widget starts from its class's placement, with no page yet.
        val item = widgetItem ?: wc.createPlacement(context)
        val view = SceneWebViewWidget(context, item.meta, item.settings.url)
        view.applySettings(item.settings)
        callback(view)
    }
}

/**
 * The ad campaign and unknown widget classes have no view of their own: their stored page is
 * shown in a web view, as a dashboard widget's.
 */
typealias FallbackWidgetHandler = DaWidgetHandler
