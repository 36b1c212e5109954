/*
 * Applies the combined system-bar and display-cutout insets to the scene editor's bottom panel and
 * its edge buttons. It also raises the add-widget button above the bottom inset.
 */
package com.quatenia.studio

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class CutoutPaddingListener(
    private val host: SceneEditorLayout,
    private val fabMargin: Int
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val views = host.views
        // System bars together with the display cutout
        val cutout = insetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        val left = cutout.left
        val right = cutout.right
        val bottom = cutout.bottom
        views.panelWithButtons2.setPadding(left, 0, right, bottom)
        // Each edge button takes only its own side's inset, so the two buttons don't pad the same
        // side twice.
        views.removeAllWidgets.setPadding(left, 0, 0, 0)
        views.showWidgetLayersMenuButton.setPadding(0, 0, right, 0)

        val addButton = views.showAddWidgetMenuButton
        val params = addButton.layoutParams as ConstraintLayout.LayoutParams
        // Example: a bottom inset of 48 px plus a fabMargin of 40 px gives a 88 px margin.
        params.bottomMargin = bottom + fabMargin
        // The params are assigned back so the changed margin is applied in the next layout pass.
        addButton.layoutParams = params

        // The insets are returned unchanged rather than consumed.
        return insetsCompat
    }
}
