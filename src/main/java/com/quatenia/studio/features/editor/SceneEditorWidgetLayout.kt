/*
 * A FrameLayout whose children must all be SceneEditorView. It keeps them in widgets in child
 * order and maps each widgetId to its position, so getWidgetById is a single map lookup. Each add
 * and remove rebuilds the map, keeping positions equal to indices in widgets.
 */
package com.quatenia.studio.features.editor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quatenia.studio.SceneEditorView

class SceneEditorWidgetLayout
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : FrameLayout(context, attrs, defStyleAttr) {

    private val widgetIndexById = HashMap<String, Int>()
    val widgets = ArrayList<SceneEditorView>()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // A child of any other type makes this cast throw a ClassCastException.
        child as SceneEditorView
        // An index of -1 means append, so the child sits at the last position; the children after
        // an explicit index move up one, and so do their indices.
        widgets.add(if (index == -1) widgets.size else index, child)
        // The whole map is rebuilt because one insert can shift every later position.
        widgets.forEachIndexed { i, widget -> widgetIndexById[widget.info.widgetId] = i }
    }

    override fun removeView(view: View) {
        super.removeView(view)
        view as SceneEditorView
        // After removal, the remaining children shift down, so the loop below reassigns every
        // position from the current child order.
        widgetIndexById -= view.info.widgetId
        widgets -= view

        (0 until childCount).forEach { i ->
            val childView = getChildAt(i) as SceneEditorView
            widgetIndexById[childView.info.widgetId] = i
        }
    }

    // Returns null for an unknown id. It depends on the map positions matching indices in widgets.
    fun getWidgetById(id: String) =
        widgetIndexById[id]?.let { widgets[it] }

    inline fun findWidget(predicate: (SceneEditorView) -> Boolean): SceneEditorView? {
        return widgets.find(predicate)
    }

    inline fun filterWidgets(predicate: (SceneEditorView) -> Boolean): List<SceneEditorView> {
        return widgets.filter(predicate)
    }

    inline fun forEachWidget(action: (SceneEditorView) -> Unit) {
        widgets.forEach(action)
    }
}
