/*
 * Suspend helper that throws its exception only after the coroutine is resumed from a task on the
 * default app dispatcher.
 */
package retrofit2

import com.quatenia.studio.AppDispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

// Suspends, then rethrows the exception from a dispatched task
suspend fun suspendAndThrow(exception: Exception) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        AppDispatchers.default.dispatch(continuation.context, Runnable { continuation.intercepted().resumeWithException(exception) })
        // Returning this marker keeps the caller suspended. intercepted() sends the runnable's
        // resume through the coroutine's own dispatcher.
        COROUTINE_SUSPENDED
    }
}
