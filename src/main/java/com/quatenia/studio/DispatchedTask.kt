@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatenia.studio

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

/**
 * A queued task that resumes the delegate continuation with the state from takeState, honouring
 * cancellation in cancellable resume modes.
 */
abstract class DispatchedTask<in T>(
    @JvmField var resumeMode: Int
) : QueuedTask(0L, TaskContexts.NON_BLOCKING) {
    /**
     * Called when the job of the context is no longer active when the task runs.
     */
    abstract fun cancelResult(state: Any?, cause: CancellationException)

    /**
     * Reports an exception of the task or of its cleanup as a [CoroutinesInternalError].
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        // Nothing failed, so nothing is reported.
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            // When both the resumption and the cleanup failed, the cleanup error rides along as
            // suppressed, so neither is lost.
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException

        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)

        StringUtils.handleCoroutineException(delegate().context, reason)
    }

    abstract fun delegate(): Continuation<T>

    open fun getExceptionalResult(state: Any?): Throwable? {
        return (state as? HandledFailure)?.exception
    }

    open fun getSuccessfulResult(state: Any?): Any? {
        return state
    }

    /**
     * Returns the state the continuation is resumed with.
     */
    abstract fun takeState(): Any?

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate() as DispatchedContinuation<*>
            val continuation = delegate.continuation
            val callerContext = continuation.context
            // Installs the caller's thread-local context elements for the duration of the resume.
            // The inner finally restores them.
            val oldValue = updateThreadContext(callerContext, delegate.countOrElement)
            // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched completion needs
            // to be told about it.
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(callerContext, oldValue)
            } else {
                null
            }
            try {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && DispatchModes.isCancellableMode(resumeMode)) context[Job] else null
                // The job was cancelled before the task ran. The continuation gets the job's
                // cancellation exception instead of the state, and cancelResult lets the subclass
                // dispose of that state.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelResult(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            } finally {
                // With an undispatched completion present, it decides whether the old context is
                // restored now or later by that completion.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(callerContext, oldValue)
                }
            }
        } catch (e: Throwable) {
            // Any throwable, including errors, is kept and reported through handleFatalException
            // instead of escaping into the worker thread.
            fatalException = e
        } finally {
            // Only checks that the task context is set
            val result = runCatching { taskContext.javaClass }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
