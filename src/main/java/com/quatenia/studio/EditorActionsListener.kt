package com.quatenia.studio

/**
 * What the scene editor offers to the screens around it (the layers button).
 */
interface EditorActionsListener {
    fun openLayersDialog()
}

/**
 * The editor that is shown now: its WidgetsLayout sets itself here when made.
 */
object EditorActionsHolder {
    var listener: EditorActionsListener? = null
}
