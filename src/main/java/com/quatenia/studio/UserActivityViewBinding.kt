package com.quatenia.studio

import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton
import com.quatenia.studio.features.broadcast.camera.chat.activity.FadingRecyclerView

/**
 * View binding of user_activity_view: the message list and the button that scrolls it back to
 * the newest message.
 */
class UserActivityViewBinding(
    val root: FrameLayout,
    val messageList: FadingRecyclerView,
    val scrollToBottomButton: MaterialButton
)
