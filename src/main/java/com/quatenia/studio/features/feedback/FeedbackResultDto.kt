/*
 * Models a feedback result and the event it belongs to; issue and user may be null.
 */
package com.quatenia.studio.features.feedback

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackResultDto(
    val comments: String,
    val dateCreated: String,
    val email: String,
    val event: Event,
    val eventID: String,
    val id: String,
    val issue: String?,
    val name: String,
    val user: String?,
) {
    /**
     * Event reference whose own id may be null, unlike its eventID.
     */
    @Serializable
    data class Event(
        val eventID: String,
        val id: String?,
    )
}
