/*
 * Inflates fragment_add_external_web_widget with no parent and looks up its five views by id
 * through a local helper that throws for the first one absent. A binding therefore only exists
 * with every view present, and getRoot hands back the detached top view for the caller to attach.
 */
package com.quatenia.studio

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * View binding of fragment_add_external_web_widget (AddExternalWebWidgetFragment): the toolbar with
 * its save item, and the new web widget's name, page address and size in px.
 */
class FragmentAddExternalWebWidgetBinding(
    private val rootView: View,
    val addExternalWebWidgetToolBar: Toolbar,
    val widgetNameEditText: EditText,
    val urlAddressEditText: EditText,
    val widthInPxEditText: EditText,
    val heightInPxEditText: EditText,
) : ViewBinding {

    /**
     * Returns the untyped top view, which is not attached anywhere until the caller places it.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentAddExternalWebWidgetBinding {
            val view = inflater.inflate(R.layout.fragment_add_external_web_widget, null, false)
            // Bound to this inflated view, it returns the child with the given id, typed as the
            // constructor parameter it feeds, or throws with that id's resource name.
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentAddExternalWebWidgetBinding(
                view,
                required(R.id.add_external_web_widget_tool_bar),
                required(R.id.widget_name_edit_text),
                required(R.id.url_address_edit_text),
                required(R.id.width_in_px_edit_text),
                required(R.id.height_in_px_edit_text),
            )
        }
    }
}
