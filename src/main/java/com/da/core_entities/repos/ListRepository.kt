/*
 * Abstract base that keeps one ListSegment per key in a concurrent map and is its own coroutine
 * scope on the IO dispatcher.
 */
package com.da.core_entities.repos

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class ListRepository<K, T> : CoroutineScope {

    /**
     * With SupervisorJob, a failing child coroutine does not cancel its siblings.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob().plus(Dispatchers.IO)

    val segments = ConcurrentHashMap<K, ListSegment<T>>()

    class ListSegment<T>() {
        fun refresh() {}
    }
}
