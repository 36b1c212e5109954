package com.quatenia.studio.features.editor

/**
 * A widget's error state as the editor shows it: whether there is an error, the text of the
 * action button (none when null) and what a tap on the button or the error icon does. The
 * Kotlin form of WidgetErrorState.java.
 */
data class ErrorCallbackAction(
    val errorExist: Boolean = false,
    val actionText: String? = null,
    val action: (Boolean) -> Unit = WidgetErrorStateNoOp,
)
