/*
 * Inflates the button's layout straight into the OverlayButton passed in, then looks up its icon,
 * progress ring and indicator under it. The parent itself becomes the binding's root, because the
 * layout is attached to it rather than returned as a separate view.
 */
package com.quatenia.studio.core.component.service

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBindings
import com.quatenia.studio.R

/** The views of `overlay_button.xml`. */
class OverlayButtonBinding(
        val root: FrameLayout,
        val icon: ImageView,
        val progress: ProgressBar,
        val indicator: ImageView) {

    companion object {
        /** Inflates the layout into [parent]. */
        fun inflate(inflater: LayoutInflater, parent: FrameLayout): OverlayButtonBinding {
            // With attachToRoot true, the layout's views become children of parent, so the lookups
            // below search parent.
            inflater.inflate(R.layout.overlay_button, parent, true)
            val icon = ViewBindings.findChildViewById<ImageView>(parent, R.id.overlay_button_icon)
                    ?: throw missingView(parent, R.id.overlay_button_icon)
            val progress = ViewBindings.findChildViewById<ProgressBar>(parent, R.id.overlay_button_progress)
                    ?: throw missingView(parent, R.id.overlay_button_progress)
            val indicator = ViewBindings.findChildViewById<ImageView>(parent, R.id.indicator)
                    ?: throw missingView(parent, R.id.indicator)
            return OverlayButtonBinding(parent, icon, progress, indicator)
        }

        /**
         * Only builds the exception, naming the missing id's resource; the callers throw it.
         */
        private fun missingView(root: View, id: Int) =
                NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }
}
