package com.quatenia.studio.features.settings.widget

import android.app.Dialog
import android.view.View
import com.quatenia.studio.WebDashboardDialog
import com.quatenia.studio.features.common.model.WidgetClass

/**
 * The widget settings dialog's web config button: opens the dashboard page where the widget is
 * configured, a dashboard widget's own path or the multichat page for the chat.
 */
class WebConfigClickListener(
    private val widgetClass: WidgetClass,
    private val dialog: Dialog,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val path = when (widgetClass) {
            is WidgetClass.Da -> widgetClass.path
            is WidgetClass.BuiltIn.Chat -> "/dashboard/chatbot/multichat"
            else -> ""
        }
        WebDashboardDialog(dialog.context, path).show()
    }
}
