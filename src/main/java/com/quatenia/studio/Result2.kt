package com.quatenia.studio

/**
 * The outcome of a broadcast backend call (DasRepository): SuccessResult with the value, or
 * ErrorResult with the failure.
 */
sealed class Result2<out L, out R> {

    data class SuccessResult<out R>(val value: R) : Result2<Nothing, R>()

    data class ErrorResult<out L>(val error: L) : Result2<L, Nothing>()
}
