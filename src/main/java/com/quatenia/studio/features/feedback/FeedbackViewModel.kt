package com.quatenia.studio.features.feedback

import com.quatenia.studio.EventChannel
import com.quatenia.studio.SendUserFeedback
import com.quatenia.studio.core.platform.component.viewmodel.BaseViewModel

class FeedbackViewModel(
    sendUserFeedback: SendUserFeedback,
) : BaseViewModel() {

    init {
        EventChannel<Any>()
    }

    /**
     * An empty companion still lets extensions be declared on FeedbackViewModel.Companion.
     */
    companion object
}
