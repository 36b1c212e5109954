/*
 * An IOException that carries a backend status code and optional social-token error details.
 */
package com.quatenia.studio.core.platform

import java.io.IOException

class BackendException(
    val statusCode: Int,
    message: String,
    val socialToken: InvalidSocialToken? = null,
) : IOException(message)
