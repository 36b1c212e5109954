package com.quatenia.studio.features.feedback

import android.content.Context
import com.quatenia.studio.EventChannel
import com.quatenia.studio.Failure
import com.quatenia.studio.SendUserFeedback
import com.quatenia.studio.core.platform.component.viewmodel.BaseViewModel
import io.sentry.SentryEvent

class FeedbackViewModel(
    sendUserFeedback: SendUserFeedback,
) : BaseViewModel() {

    /** The screen makes its view model from its context, with the sender bound to that. */
    constructor(context: Context) : this(SendUserFeedback(context))

    /** Sends the feedback; FeedbackCallback reports back on sendComplete or failure. */
    val repository: SendUserFeedback = sendUserFeedback

    /** One event per feedback the backend took. */
    val sendComplete = EventChannel<Unit>()

    /** The failures of sending, on the channel every view model publishes them through. */
    val failure: EventChannel<Failure> get() = events

    /** Set once a send succeeded, until the screen is closed with the same button. */
    var sendCompleted = false

    /** The crash-report event the current message is filed under, and when it was made. */
    var event: SentryEvent? = null
    var eventCreatedAt = 0L

    init {
        EventChannel<Any>()
    }

    /**
     * An empty companion still lets extensions be declared on FeedbackViewModel.Companion.
     */
    companion object
}
