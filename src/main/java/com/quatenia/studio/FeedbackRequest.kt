package com.quatenia.studio

import com.quatenia.studio.features.feedback.FeedbackDto

/**
 * The feedback a user sends: the id of the crash-report event it is filed under, the message,
 * and the sender's name and e-mail.
 */
class FeedbackRequest(
    val eventId: String,
    val comments: String,
    val name: String,
    val email: String,
) {
    fun toDto(): FeedbackDto = FeedbackDto(comments = comments, email = email, eventId = eventId, name = name)
}
