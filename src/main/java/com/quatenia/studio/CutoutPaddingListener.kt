package com.quatenia.studio

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class CutoutPaddingListener(
    private val host: SceneEditorLayout,
    private val fabMargin: Int
) : InsetsListener {

    override fun onApplyWindowInsets(v: View, insetsCompat: WindowInsets2): WindowInsets2 {
        val views = host.views
        // System bars together with the display cutout
        val cutout = insetsCompat.impl.getInsetsIgnoringVisibility(135)
        // The first view gets the left, right and bottom insets. The second view gets only the
        // left inset, and the fourth only the right.
        val left = cutout.left
        val right = cutout.right
        val bottom = cutout.bottom
        views.first.setPadding(left, 0, right, bottom)
        views.second.setPadding(left, 0, 0, 0)
        views.fourth.setPadding(0, 0, right, 0)

        val addButton = views.third
        val params = addButton.layoutParams as ConstraintLayout.LayoutParams
        // The button clears the bottom inset by a fixed gap. For example, a 48px inset plus a 30px
        // gap gives 78px.
        params.bottomMargin = bottom + fabMargin
        addButton.layoutParams = params

        // The insets are returned as received, not consumed.
        return insetsCompat
    }
}
