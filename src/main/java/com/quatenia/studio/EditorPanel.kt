package com.quatenia.studio

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The camera broadcast screen's left panel: the scene editor, whose widget changes go to the
 * broadcast panel (widgetConfigListener). fullscreen is true when it is shown over other apps.
 */
class EditorPanel(
    context: Context,
    owner: LifecycleOwner,
    private val widgetConfigListener: WidgetConfigListener,
    private val dialogFactory: AlertDialogFactory,
    private val fullscreen: Boolean
) : BaseUiContainer(context, owner) {

    private lateinit var navigator: NavController

    override fun inflateBinding(): ViewBinding {
        val editorView = inflater.inflate(R.layout.fragment_widget_editor, null, false)
        // The add button opens the page that adds a web widget by its address, over the camera
        // screen, which gets the new widget's config back.
        val margin = (16 * context.resources.displayMetrics.density).toInt()
        val panel = FrameLayout(context).apply {
            addView(editorView)
            addView(FloatingActionButton(context).apply {
                id = R.id.add_web_widget_button
                setImageResource(android.R.drawable.ic_input_add)
                setOnClickListener { navigator.navigate(R.id.add_external_web_widget_fragment) }
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END).apply {
                setMargins(margin, margin, margin, margin)
            })
        }
        return ViewBinding { panel }
    }

    /** Binds the panel to the screen (its navigator opens the add page); must run before init(). */
    @Suppress("UNUSED_PARAMETER")
    fun init(provider: BroadcastStateListener, navigator: NavController, modeNavigator: ModeNavigator) {
        this.navigator = navigator
    }

    /** Builds the panel's view, so that the slider can take it. */
    fun init() {
        viewBinding
    }

    /** The screen's view is gone: the panel's view leaves the old slider (detachView). */
    fun release() {
        detachView()
    }
}
