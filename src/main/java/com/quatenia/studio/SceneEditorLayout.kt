/*
 * Inflates the scene editor view and binds its four required children into a SceneEditorBinding.
 * It throws as soon as any one of them is missing. It then requests window insets and routes them
 * through CutoutPaddingListener, and attaches a click listener to each button. The render
 * controller comes from the nearest Kodein container and is read only by clearWidgets.
 */
package com.quatenia.studio

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings

import com.quatenia.studio.features.editor.LayersButtonClickListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

class SceneEditorLayout(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs), KodeinAware
{
    // The container is found through the context by the closestKodein delegate.
    override val kodein: Kodein by closestKodein(context)
    // The controller is looked up on first access, so a Kodein container must be reachable from
    // the context at that moment.
    private val renderController: GRenderController by instance()

    val views: SceneEditorBinding

    init {
        // Inflating with this as the root attaches the layout's children directly, so the ID
        // lookups below search this view.
        LayoutInflater.from(context).inflate(R.layout.view_scene_editor2, this)

        val panelWithButtons2 = ViewBindings.findChildViewById<BottomNavigationView>(this, R.id.panelWithButtons2)
        val removeAllWidgets = ViewBindings.findChildViewById<MaterialButton>(this, R.id.remove_all_widgets)
        val showAddWidgetMenuButton = ViewBindings.findChildViewById<ImageButton>(this, R.id.show_add_widget_menu_button)
        val showWidgetLayersMenuButton = ViewBindings.findChildViewById<MaterialButton>(this, R.id.show_widget_layers_menu_button)
        // The views are checked in order, and only the first missing one is reported, by its
        // resource name.
        if (panelWithButtons2 == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.panelWithButtons2))
        } else if (removeAllWidgets == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.remove_all_widgets))
        } else if (showAddWidgetMenuButton == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.show_add_widget_menu_button))
        } else if (showWidgetLayersMenuButton == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.show_widget_layers_menu_button))
        } else {
            views = SceneEditorBinding(this, panelWithButtons2, removeAllWidgets, showAddWidgetMenuButton, showWidgetLayersMenuButton)

            // Request insets right away when attached, otherwise once attached
            if (ViewCompat.isAttachedToWindow(this)) {
                ViewCompat.requestApplyInsets(this)
            } else {
                addOnAttachStateChangeListener(RequestInsetsOnAttach(this))
            }

            // With clicking and focus off, taps on empty areas of this container are not consumed.
            isClickable = false
            isFocusable = false

            // Converts 15 dp to pixels and truncates the result. For example, a density of 2.0
            // gives 30 px.
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15.0f, resources.displayMetrics
            ).toInt()
            // The listener is registered only on the bottom panel, but it pads the edge buttons
            // and moves the add button as well.
            ViewCompat.setOnApplyWindowInsetsListener(panelWithButtons2, CutoutPaddingListener(this, padding))

            showWidgetLayersMenuButton.setOnClickListener(LayersButtonClickListener())
            removeAllWidgets.setOnClickListener(RemoveAllWidgetsClickListener(context, this))
            showAddWidgetMenuButton.setOnClickListener(EditorNavigationClickListener())
        }
    }

    companion object {
        @JvmStatic
        fun clearWidgets(editor: SceneEditorLayout) {
            // Reading renderController here triggers its dependency lookup if this editor has not
            // used it before.
            val controller = editor.renderController

            controller.widgetsLayout.removeEditableWidgets()
        }
    }

}
