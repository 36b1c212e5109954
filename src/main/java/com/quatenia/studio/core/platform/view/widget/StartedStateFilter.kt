/*
 * Passes only StartedState values on to the wrapped downstream collector and drops every other
 * value, including null.
 */
package com.quatenia.studio.core.platform.view.widget

import kotlinx.coroutines.flow.FlowCollector
import com.quatenia.studio.StartedState

class StartedStateFilter(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
	override suspend fun emit(value: Any?) {
		(value as? StartedState)?.let { downstream.emit(it) }
	}
}
