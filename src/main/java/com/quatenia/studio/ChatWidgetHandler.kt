package com.quatenia.studio

import android.content.Context
import android.view.View
import com.quatenia.studio.core.WidgetFactory
import com.quatenia.studio.core.platform.view.widget.BaseChatWidget
import com.quatenia.studio.features.common.model.WidgetClass
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the view of the chat widget (WidgetClass.BuiltIn.Chat), the chat feed drawn over the
 * scene.
 */
class ChatWidgetHandler(
    context: Context,
    wc: WidgetClass,
    scope: CoroutineScope,
) : WidgetFactory(context, wc, scope) {

    override fun createWidgetView(widgetItem: WidgetItemData?, callback: (View) -> Unit) {
        // A newly added chat starts from its class's placement (title and default size).
        val item = widgetItem ?: wc.createPlacement(context)
        val view = BaseChatWidget(context, item.meta)
        view.applySettings(item.settings)
        callback(view)
    }
}
