package com.quatenia.studio

import android.app.Dialog

/**
 * Shared state of ExternalActivityController: how many external activities are open, and the
 * dialogs to hide while any is.
 */
class DialogState {
    var count: Int = 0
    val dialogs: MutableSet<Dialog> = LinkedHashSet()
}
