/*
 * Base class for suspend use cases: subclasses implement run, and invoke runs it in the caller's
 * scope.
 */
package com.da.core_data.usecases.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class UseCase<out Type : Any, in Params> {
    abstract suspend fun run(params: Params): Type

    operator fun invoke(scope: CoroutineScope, params: Params, onResult: (Type) -> Unit = {}) {
        val job = scope.async { run(params) }
        // onResult runs only after run succeeds. If run throws, await rethrows and onResult is
        // skipped.
        scope.launch { onResult(job.await()) }
    }
}
