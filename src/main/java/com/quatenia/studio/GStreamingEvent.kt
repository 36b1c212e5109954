package com.quatenia.studio

/**
 * What the muxer reports to GStreaming about the connection and the frames it sends.
 */
sealed class GStreamingEvent

// The connection is up and publishing.
object StartEvent : GStreamingEvent()

// The connection failed or was lost, or an encoder failed.
data class ErrorEvent(val error: AbstractComponent) : GStreamingEvent()

// Frames dropped before sending: in the sender's queue and inside the muxer.
data class DroppedEvent(val droppedCount: Long, val droppedCountInternal: Long) : GStreamingEvent()

// One video frame handled by the sender; dropped when it could not go out.
data class SampleEvent(val dropped: Boolean) : GStreamingEvent()

// Anything else the sender reports (it is still alive).
object OtherEvent : GStreamingEvent()
