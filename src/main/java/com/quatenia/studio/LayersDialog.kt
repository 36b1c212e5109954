package com.quatenia.studio

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * The scene's layers: its widgets from the top one down, each with buttons that move it a layer
 * up or down. onChanged runs after each move.
 */
class LayersDialog(
    context: Context,
    widgets: List<EditableWidget>,
    private val onChanged: () -> Unit,
) : BaseBottomSheetDialog(context) {

    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val layers = widgets.sortedByDescending { it.widgetSettings().zOrder }.toMutableList()

    init {
        setContentView(ScrollView(context).apply { addView(list) })
        showLayers()
    }

    private fun showLayers() {
        list.removeAllViews()
        layers.forEachIndexed { index, widget ->
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            val name = TextView(context).apply {
                text = widget.widgetSettings().name
                setPadding(32, 24, 32, 24)
            }
            row.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(moveButton(android.R.drawable.arrow_up_float, index > 0) { swap(index, index - 1) })
            row.addView(moveButton(android.R.drawable.arrow_down_float, index < layers.size - 1) { swap(index, index + 1) })
            list.addView(row)
        }
    }

    private fun moveButton(icon: Int, enabled: Boolean, onClick: () -> Unit) = ImageButton(context).apply {
        setImageResource(icon)
        isEnabled = enabled
        visibility = if (enabled) View.VISIBLE else View.INVISIBLE
        setOnClickListener { onClick() }
    }

    /**
     * Swaps the two widgets' places in the list; then every widget's order follows the list, the
     * top one highest.
     */
    private fun swap(from: Int, to: Int) {
        val moved = layers[from]
        layers[from] = layers[to]
        layers[to] = moved
        layers.forEachIndexed { index, widget ->
            widget.applySettings(widget.widgetSettings().copy(zOrder = (layers.size - index).toFloat()))
        }
        showLayers()
        onChanged()
    }
}
