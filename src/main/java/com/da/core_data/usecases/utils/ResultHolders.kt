package com.da.core_data.usecases.utils

/**
 * Values that stand for a call's result where the server sends no body.
 */
object ResultHolders {

    /** The call succeeded and returned nothing, e.g. a deleted broadcast. */
    object NoContent
}
