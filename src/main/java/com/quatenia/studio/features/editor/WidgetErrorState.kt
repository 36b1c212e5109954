package com.quatenia.studio.features.editor

/**
 * The error a widget shows on its editor frame (SceneEditorView2): whether there is one, the
 * action button's text (null: no button) and what the button does (called with true when the
 * user presses it). The default state shows no error.
 */
data class WidgetErrorState(
    val hasError: Boolean = false,
    val errorButtonText: String? = null,
    val onClick: (Boolean) -> Unit = WidgetErrorStateNoOp,
)
