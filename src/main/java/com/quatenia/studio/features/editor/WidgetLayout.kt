/*
 * A FrameLayout that tracks its WidgetView children in a list and maps each widgetMeta.id to a
 * child position. Children of other types are still laid out but are not tracked.
 */
package com.quatenia.studio.features.editor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quatenia.studio.WidgetView

internal class WidgetLayout
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : FrameLayout(context, attrs, defStyleAttr) {

    private val _widgetList = ArrayList<WidgetView>()
    private val _indexById = HashMap<String, Int>()

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        if (child is WidgetView) {
            // super.addView has already run, so an appended child (index -1) sits at childCount -
            // 1. For example, the third child gets 2.
            _indexById[child.widgetMeta.id] = if (index == -1) childCount - 1 else index
            // The child is always appended here, whatever index it was inserted at.
            _widgetList += child
        }
    }

    override fun removeView(view: View) {
        super.removeView(view)
        if (view is WidgetView) {
            _indexById -= view.widgetMeta.id
            _widgetList -= view

            (0 until childCount).forEach { i ->
                val childView = getChildAt(i)
                if (childView is WidgetView) {
                    _indexById[childView.widgetMeta.id] = i
                }
            }
        }
    }
}
