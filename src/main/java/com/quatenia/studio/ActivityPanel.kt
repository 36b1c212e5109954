package com.quatenia.studio

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.viewbinding.ViewBinding
import com.quatenia.studio.features.broadcast.camera.chat.activity.UserActivityView

/**
 * The camera broadcast screen's right panel: the chat and activity messages of the broadcast
 * (UserActivityView).
 */
class ActivityPanel(
    context: Context,
    owner: LifecycleOwner,
    private val dialogFactory: AlertDialogFactory
) : BaseUiContainer(context, owner) {

    override fun inflateBinding(): ViewBinding {
        val activityView = UserActivityView(context, null)
        return ViewBinding { activityView }
    }

    /** Binds the panel to the screen, as the other panels are; the feed needs none of its parts. */
    @Suppress("UNUSED_PARAMETER")
    fun init(provider: BroadcastStateListener, navigator: NavController, modeNavigator: ModeNavigator) {}

    /** Builds the panel's view, so that the slider can take it. */
    fun init() {
        viewBinding
    }

    /** The screen's view is gone: the panel's view leaves the old slider (detachView). */
    fun release() {
        detachView()
    }
}
