package com.quatenia.studio.features

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quatenia.studio.EditableWidget
import com.quatenia.studio.WidgetSettings
import com.quatenia.studio.applySettings
import com.quatenia.studio.features.editor.SceneEditorView
import com.quatenia.studio.widgetSettings

/**
 * The editor panel laid over the scene (WidgetsLayout): a frame (SceneEditorView) over each
 * editable widget, through which the widget is moved, scaled, locked and configured, and a
 * button that adds a widget (onAddClick).
 */
class EditableWidgetsLayout(
    context: Context,
    private val onAddClick: () -> Unit,
) : FrameLayout(context) {

    private val frames = LinkedHashMap<EditableWidget, SceneEditorView>()

    val editorContainer = EditorContainer()

    init {
        val addButton = FloatingActionButton(context).apply {
            setImageResource(android.R.drawable.ic_input_add)
            setOnClickListener { onAddClick() }
        }
        val margin = (16 * resources.displayMetrics.density).toInt()
        addView(addButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END).apply {
            setMargins(margin, margin, margin, margin)
        })
    }

    /**
     * Keeps one frame per widget: frames of widgets gone from the scene are removed, new widgets
     * get one; the frames of the others stay as they are (a drag in progress goes on).
     */
    fun setWidgets(widgets: List<EditableWidget>) {
        for (widget in frames.keys.toList()) {
            if (widget !in widgets) {
                removeView(frames.remove(widget))
            }
        }
        for (widget in widgets) {
            if (widget !in frames) {
                addFrame(widget)
            }
        }
    }

    private fun addFrame(widget: EditableWidget) {
        val frame = SceneEditorView(context, widget.widgetSettings(), widget as View, WidgetSettingsOpener(this, widget))
        frames[widget] = frame
        addView(frame)
    }

    inner class EditorContainer {
        /**
         * Lays the widget out from settings. Settings from elsewhere than the widget's frame (the
         * settings dialog) are forced: the frame is made again from them, so it matches the
         * widget.
         */
        fun trySetSettings(widget: EditableWidget, settings: WidgetSettings, force: Boolean) {
            widget.applySettings(settings)
            if (force && widget in frames) {
                removeView(frames.remove(widget))
                addFrame(widget)
            }
        }
    }
}
