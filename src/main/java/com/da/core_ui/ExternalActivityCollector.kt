package com.da.core_ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the value to [upstream] only
 * if it is an instance of [ExternalActivityController.ActivityResult.ResultOk]. Otherwise just drops it.
 */
class ExternalActivityCollector(private val upstream: FlowCollector<ExternalActivityController.ActivityResult.ResultOk<*>>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value fails the type check, so nulls are dropped as well.
        if (value is ExternalActivityController.ActivityResult.ResultOk<*>) upstream.emit(value)
    }
}
