package com.quatenia.studio

import com.quatenia.studio.core.platform.BackendException
import com.quatenia.studio.features.feedback.FeedbackResultDto
import com.quatenia.studio.features.feedback.FeedbackViewModel
import retrofit2.HttpException

/**
 * Hands the outcome of one feedback send to the view model: "sent" on sendComplete, or a
 * BackendFailure on its failure channel (the backend's status, or -1 when no answer came).
 */
class FeedbackCallback(private val model: FeedbackViewModel) {

    fun onSuccess(result: FeedbackResultDto) {
        model.sendComplete.send(Unit)
    }

    fun onFailure(error: Throwable) {
        val failure = when (error) {
            is BackendException -> BackendFailure(error.statusCode, error)
            // The API client's interceptor reports an error status as its own BackendException.
            is com.da.core_data.usecases.utils.BackendException ->
                BackendFailure(error.code, BackendException(error.code, error.message.orEmpty()))
            is HttpException ->
                BackendFailure(error.code(), BackendException(error.code(), error.message()))
            else -> BackendFailure(-1, error)
        }
        model.failure.send(failure)
    }
}
