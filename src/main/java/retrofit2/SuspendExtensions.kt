package retrofit2

import com.quatenia.studio.AppDispatchers
import com.quatenia.studio.MultiTask
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Suspends, then rethrows the exception from a dispatched task
suspend fun suspendAndThrow(exception: Exception) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        AppDispatchers.default.dispatch(continuation.context, MultiTask(continuation, exception, 9, false))
        // The caller always suspends here, and resumption comes only from the dispatched task.
        COROUTINE_SUSPENDED
    }
}
