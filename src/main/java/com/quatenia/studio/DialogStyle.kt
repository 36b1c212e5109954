package com.quatenia.studio

/** Which screen a backend error dialog speaks for; it picks the dialog's text. */
enum class DialogStyle {
    FEEDBACK,
}
