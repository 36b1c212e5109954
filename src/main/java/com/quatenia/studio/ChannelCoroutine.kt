/*
 * Ties a coroutine job to the wrapped _channel. Receive, select and poll calls go to the channel.
 * The job's close, failure, completion and cancellation paths pass their cause to the channel.
 */
package com.quatenia.studio

import java.util.concurrent.CancellationException

import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.JobCancellationException

class ChannelCoroutine<E>(
    nb: CoroutineScopeHolder,
    @JvmField val _channel: kotlinx.coroutines.channels.a<E>,
    initParentJob: Boolean,
    active: Boolean
) : BaseCoroutine<CompletionValue>(nb, initParentJob, active), ViewLifecycleListener<E>, ConstantsContract<E> {

    override fun cancel(consent: CancellationException?) {
        val state = currentState()
        // A second cancel does nothing once the state is a handled failure or a finishing state
        // that is already cancelling. Otherwise a null consent is replaced by a
        // JobCancellationException that names this job.
        if ((state is HandledFailure) || (state is FinishingState && state.isCancelling())) return
        cancelInternal(consent ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    override fun close(cause: Throwable?): Boolean = _channel.f(cause)

    override fun handleUncaught(cause: Throwable?, handled: Boolean) {
        // The uncaught handler is used only when the channel call returns false and the caller has
        // not already handled the cause.
        if (!_channel.f(cause) && !handled)
            StringUtils.handleException(context, cause)
    }

    override fun onCompletionValue(value: CompletionValue) {
        _channel.f(null)
    }

    override fun receive(continuation: ContinuationImpl): Any? = _channel.j(continuation)

    override fun registerSelect(select: SelectHandle, element: Any?): Any? = _channel.k(select, element)

    override fun pollValue(): Any? = _channel.l()

    override fun cancelInternal(consent: CancellationException?) {
        // The channel receives the exception before the coroutine itself is cancelled.
        _channel.e(consent)
        cancelCoroutine(consent)
    }
}
