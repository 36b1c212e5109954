package com.quatenia.studio.features

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quatenia.studio.WidgetLayoutParams

/**
 * The scene's layer: a FrameLayout whose children are the scene's own views (with fixed
 * WidgetLayoutParams) and widgets of type T, which get params without a fixed place: at the
 * top-left corner, moved by their own x and y.
 */
open class WidgetsLayoutInternal<T>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun generateDefaultLayoutParams(): LayoutParams =
        WidgetLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.LEFT, false)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): LayoutParams =
        lp as? WidgetLayoutParams
            ?: WidgetLayoutParams(context, lp.width, lp.height, Gravity.TOP or Gravity.LEFT, false)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is WidgetLayoutParams
}
