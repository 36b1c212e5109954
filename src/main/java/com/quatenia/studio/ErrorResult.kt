/*
 * Holds an error type, a network-connection failure and a callback that repeats the failed action.
 */
package com.quatenia.studio

import com.da.core_data.usecases.utils.Failure

data class ErrorResult(
    val errorType: AppUtils,
    val failure: Failure.NetworkConnection,
    val repeat: () -> Unit,
): BaseDelegate() {
    override fun toString(): String = "Error(errorType=$errorType, failure=$failure, repeat=$repeat)"
}
