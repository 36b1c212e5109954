package com.da.core_ui

import com.quatenia.studio.ExternalActivityEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the value to [upstream] only
 * if it is an instance of [ExternalActivityEvent]. Otherwise just drops it.
 */
class ExternalActivityCollector(private val upstream: FlowCollector<ExternalActivityEvent>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value fails the type check, so nulls are dropped as well.
        if (value is ExternalActivityEvent) upstream.emit(value)
    }
}
