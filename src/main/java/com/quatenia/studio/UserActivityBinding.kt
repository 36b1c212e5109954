package com.quatenia.studio

import android.widget.FrameLayout
import com.quatenia.studio.features.broadcast.camera.chat.activity.UserActivityView

/**
 * View binding of activity_tab_view2: the activity feed and the container that gives it its
 * background and height.
 */
class UserActivityBinding(
    val root: FrameLayout,
    val activityList: UserActivityView,
    val activityListContainer: FrameLayout
)
