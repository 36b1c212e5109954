/*
 * Adds a tap-outside rule to BottomSheetBehavior. In the override j, an ACTION_DOWN whose raw
 * screen coordinates fall outside the child's global visible rectangle, while y equals
 * STATE_EXPANDED, passes STATE_HIDDEN to M. Every event, handled or not, then goes to the
 * superclass j.
 */
package com.quatenia.studio

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A class that automatically hides itself if touched outside of its layout area.
 */
class AutoCloseBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    override fun j(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && y == STATE_EXPANDED) {
            // Raw coordinates are measured from the screen, so they are compared with the child's
            // global visible rectangle, which uses screen space too.
            val bottomSheetLayoutRect = Rect()
            child.getGlobalVisibleRect(bottomSheetLayoutRect)
            if (!bottomSheetLayoutRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                M(STATE_HIDDEN)
            }
        }

        // The hide step never consumes the event, so the superclass result is returned unchanged.
        return super.j(parent, child, event)
    }
}
