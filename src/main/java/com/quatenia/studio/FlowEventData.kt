package com.quatenia.studio

import com.quatenia.studio.features.FlowSource
import com.quatenia.studio.features.StreamResult
import java.util.UUID

/**
 * One flow event: the token it was made with, the app session (App.appSessionFlowId) it belongs to,
 * its outcome and its source.
 */
data class FlowEventData(
    val token: String,
    val sessionId: UUID,
    val result: StreamResult,
    val source: FlowSource,
)
