package com.quatenia.studio

/**
 * A backend call failed: code is the HTTP status the backend answered with (reason is then a
 * core.platform.BackendException), or -1 when no answer came (a network problem).
 */
class BackendFailure(val code: Int, reason: Throwable?) : Failure(reason)
