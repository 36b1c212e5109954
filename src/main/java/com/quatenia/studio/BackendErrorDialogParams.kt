package com.quatenia.studio

import com.quatenia.studio.core.platform.BackendException

/**
 * An error dialog for a backend call that was answered with an error status: code is that
 * status, uid and token the signed-in account's id and access token, exception what the API
 * client threw, and style the screen the call was made for.
 */
class BackendErrorDialogParams(
    val code: Int,
    val uid: String?,
    val token: String,
    val exception: BackendException,
    val style: DialogStyle,
) : DialogParams
