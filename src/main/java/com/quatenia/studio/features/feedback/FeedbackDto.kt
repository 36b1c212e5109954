/*
 * Holds a user's name, email and comments, serialized with the event id under the key event_id.
 */
package com.quatenia.studio.features.feedback

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackDto(
    val comments: String,
    val email: String,
    @SerialName("event_id")
    val eventId: String,
    val name: String,
)
