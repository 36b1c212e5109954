/*
 * Sealed error types that keep their cause in original. NetworkConnection derives an HTTP status
 * code from its error message and records whether a state dialog has been shown for it.
 */
package com.da.core_data.usecases.utils

import java.util.Locale

sealed class Failure(private val e: Throwable?) : Throwable(e) {
    val original: Throwable? get() = e

    class NetworkConnection(error: Exception) : Failure(error) {
        /**
         * Only markStateDialogShown can set this, and it only ever sets it to true.
         */
        var isStateDialog = false
            private set

        /**
         * Computed lazily, once. For a BackendException, the text before the first ':' is used, so
         * "404: Not found" gives 404. For other errors the message must split into exactly three
         * words, and only when the first is "http" in any case and the second is an integer. "HTTP
         * 503 Unavailable" gives 503, while "HTTP 503 Service Unavailable" gives -1.
         */
        val code: Int by lazy {
            if (error is BackendException) {
                error.message!!.substring(0, error.message!!.indexOf(':')).trim().toInt()
            }
            else {
                try {
                    error.message.orEmpty()
                        .trim()
                        .split(' ')
                        .takeIf { it.size == 3 }
                        ?.takeIf { it[0].lowercase(Locale.getDefault()).equals("http") && it[1].toIntOrNull() != null }
                        ?.get(1)?.toInt() ?: -1
                }
                catch (e: Throwable) {
                    -1
                }
            }
        }

        fun markStateDialogShown() {
            isStateDialog = true
        }

        companion object {
            const val DEFAULT_CODE = 0
        }
    }

    object DaUserNotAuthentificated : Failure(null)
}
