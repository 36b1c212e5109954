/*
 * Error types; the serializable validity variant holds a code, optional message and errors.
 */
package com.da.core_data

import kotlinx.serialization.Serializable

internal sealed class DaError {
    @Serializable
    data class DaValidityError(
        val code: Long,
        val message: String?,
        val errors: List<DaValidityParam>?,
    ) : DaError()
}
