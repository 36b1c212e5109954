/*
 * Inflates fragment_widget_settings with no parent and resolves six views by id through a local
 * helper that throws, naming the resource, for the first one missing. The binding holds them as
 * non-null read-only properties, and getRoot hands back the detached top view for the caller to
 * attach.
 */
package com.quatenia.studio

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * View binding of fragment_widget_settings (WidgetSettingsFragment): the toolbar with its save
 * item, the widget's name, page address and size in px, and the button to its web settings.
 */
class FragmentWidgetSettingsBinding(
    private val rootView: View,
    val widgetSettingsToolBar: Toolbar,
    val widgetNameEditText: EditText,
    val urlAddressEditText: EditText,
    val widthInPxEditText: EditText,
    val heightInPxEditText: EditText,
    val webConfig: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentWidgetSettingsBinding {
            val view = inflater.inflate(R.layout.fragment_widget_settings, null, false)
            // T comes from the constructor parameter each call feeds; findChildViewById does not
            // check the found view's type against T.
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentWidgetSettingsBinding(
                view,
                required(R.id.widget_settings_tool_bar),
                required(R.id.widget_name_edit_text),
                required(R.id.url_address_edit_text),
                required(R.id.width_in_px_edit_text),
                required(R.id.height_in_px_edit_text),
                required(R.id.web_config),
            )
        }
    }
}
