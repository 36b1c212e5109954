package com.quatenia.studio

import android.content.Context
import android.view.ViewGroup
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

    private lateinit var provider: BroadcastStateListener
    private lateinit var navigator: NavController
    private lateinit var modeNavigator: ModeNavigator

    override fun inflateBinding(): ViewBinding {
        val activityView = UserActivityView(context, null)
        return ViewBinding { activityView }
    }

    /** Binds the panel to the screen; must run before init(). */
    fun init(provider: BroadcastStateListener, navigator: NavController, modeNavigator: ModeNavigator) {
        this.provider = provider
        this.navigator = navigator
        this.modeNavigator = modeNavigator
    }

    /** Builds the panel's view, so that the slider can take it. */
    fun init() {
        viewBinding
    }

    /**
     * The view outlives the screen's view: it is taken out of the old slider, so that the next one
     * can attach it again.
     */
    fun release() {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
