package com.gitlab.aldato.libgstreaming

import com.quatenia.studio.EditableWidget
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The widgets the stream's picture is made of, in drawing order. The scene's layout adds a widget
 * when it places it and removes it when it goes; the broadcast start event names their classes.
 * GStreaming holds one as `val scene = Scene()` (added with this file once EditableWidget builds).
 */
class Scene {
    /** Safe to read from the streaming thread while the UI thread adds or removes widgets. */
    val widgets: MutableList<EditableWidget> = CopyOnWriteArrayList()
}
