/*
 * A full-screen dialog that places the caller's view inside a frame with an app bar and a toolbar
 * whose menu dismisses it. Attaching to a window registers it with ExternalActivityController, and
 * detaching unregisters it, so it hides while a launched external activity is open. onStart sizes
 * the window, and updateMenuItems switches the toolbar between the Done and Close actions.
 */
package com.da.core_ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.viewbinding.ViewBindings
import com.quatenia.studio.R
import com.quatenia.studio.ScheduledListBinding
import com.google.android.material.appbar.AppBarLayout

public open class FullscreenDialog(context: Context, overlay: Boolean)
    : AppCompatDialog(context, R.style.FullscreenDialogTheme) {

    private val binding: ScheduledListBinding


    init {
        // Inflates the dialog frame with its toolbar and content container.
        val view = layoutInflater.inflate(R.layout.fullscreen_container_dialog, null, false)
        // Each required view that is missing from the layout throws during construction and names
        // the missing resource.
        val appBar = ViewBindings.findChildViewById<View>(view, R.id.app_bar) as AppBarLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.app_bar))
        val container = ViewBindings.findChildViewById<View>(view, R.id.container) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.container))
        val toolBar = ViewBindings.findChildViewById<View>(view, R.id.tool_bar) as Toolbar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tool_bar))
        binding = ScheduledListBinding(view as ConstraintLayout, appBar, container, toolBar, 0)

        window?.run {
            if (overlay) {
                // An overlay window can appear above other apps, but the system requires the
                // overlay permission for it.
                setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }
        }
        // The dialog starts with Done visible and Close hidden.
        updateMenuItems(Mode.Done)
    }


    fun updateMenuItems(mode: Mode) {
        // Exactly one item is visible: Done in Done mode, Close otherwise.
        val isDoneMode = mode == Mode.Done
        (binding.toolBar as Toolbar).menu.findItem(R.id.action_done).isVisible = isDoneMode
        (binding.toolBar as Toolbar).menu.findItem(R.id.action_close).isVisible = !isDoneMode
    }

    public fun updateTitle(title: String) {
        (binding.toolBar as Toolbar).title = title
    }


    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because this is final, subclasses cannot skip registration.
        ExternalActivityController.registerDialog(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ExternalActivityController.unregisterDialog(this)
    }

    final override fun onStart() {
        super.onStart()
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        window?.attributes?.let {
            val metrics = context.resources.displayMetrics
            // In landscape the width becomes the screen height; for example, 2400x1080 gives a
            // window 1080 pixels wide, and it keeps the MATCH_PARENT height set above.
            if (metrics.widthPixels > metrics.heightPixels) {
                window?.setLayout(metrics.heightPixels, it.height)
            }
        }
    }


    final override fun setContentView(view: View) {
        with(binding) {
            (toolBar as Toolbar).title = ""
            (toolBar as Toolbar).setOnMenuItemClickListener {
                // Done and Close both dismiss the dialog; returning false leaves the click to
                // other handlers too.
                dismiss()
                false
            }
            (container as FrameLayout).addView(view)
            // The dialog's content is the inflated frame, and the passed view sits inside its
            // container.
            super.setContentView(root)
        }
    }

    enum class Mode {
        Done,
        Close
    }
}
