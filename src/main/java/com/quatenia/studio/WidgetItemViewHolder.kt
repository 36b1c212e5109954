package com.quatenia.studio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quatenia.studio.features.common.model.WidgetClass
import com.quatenia.studio.features.editor.widgetsdialog.WidgetMenuItemView

/**
 * A widget of the widgets menu: its icon, name and state. A tap on a widget that can be added
 * builds its view (the class's factory, from the account's widget when there is one) and hands
 * it to the menu's callback; a dashboard widget not set up yet opens its page on the web site.
 */
class WidgetItemViewHolder(
    private val adapter: WidgetMenuAdapter,
    view: View,
) : ItemViewHolderBase(view) {

    private val icon: ImageView = view.findViewById(R.id.widgetIcon)!!
    private val title: TextView = view.findViewById(R.id.widgetTitle)!!
    private val stateText: TextView = view.findViewById(R.id.widgetStateText)!!

    override fun bind(provider: WidgetMenuItemView) {
        val item = (provider as WidgetMenuItemView.Item).widgetMenuItem
        val context = itemView.context
        val widgetClass = item.widgetClass
        title.text = item.actualObject?.settings?.name ?: widgetClass.getTitle(context)
        icon.setImageResource(
            when (widgetClass) {
                WidgetClass.BuiltIn.Camera -> R.drawable.ic_widget_camera
                WidgetClass.BuiltIn.Image -> R.drawable.ic_widget_picture
                WidgetClass.BuiltIn.WebPage -> R.drawable.ic_widget_web
                WidgetClass.BuiltIn.Chat -> R.drawable.ic_chat
                else -> R.drawable.ic_da
            }
        )
        val state = item.state
        stateText.text = when (state) {
            is WidgetStateAdded -> context.getString(R.string.widget_state_added)
            is WidgetStateLimited -> context.getString(R.string.widget_state_limited, state.count)
            is SharedInstance -> context.getString(R.string.widget_state_setup)
            else -> ""
        }
        val canTap = state !is WidgetStateAdded && state !is WidgetStateUnavailable
        itemView.isEnabled = canTap
        itemView.alpha = if (canTap) 1f else 0.5f
        itemView.setOnClickListener {
            if (state is SharedInstance && widgetClass is WidgetClass.Da) {
                WebDashboardDialog(context, widgetClass.path).show()
            } else {
                widgetClass.createController(context, itemView.lifecycleScope)
                    .createWidgetView(item.actualObject) { view -> adapter.callback.invoke(view as EditableWidget) }
            }
        }
    }
}
