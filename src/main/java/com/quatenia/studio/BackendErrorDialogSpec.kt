package com.quatenia.studio

import com.quatenia.studio.core.platform.BackendException

/**
 * An error dialog for a backend request of the broadcast panel that was answered with an error
 * status (code): it offers to retry the request (onRetry).
 */
class BackendErrorDialogSpec(
    val code: Int,
    val exception: BackendException,
    val onRetry: () -> Unit
)
