/*
 * A FrameLayout tab that inflates the activity feed layout, binds its list and container, and fits
 * them to window insets and preferences. Insets raise the list's bottom margin above the system
 * bars and display cutouts. updateLayout sets the container's background and height from two
 * preferences and the screen orientation. It runs on attach, on each configuration change and
 * whenever either of those preference keys changes. Selecting the tab activates the chat message
 * source.
 */
package com.quatenia.studio.features.broadcast.camera.activity

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.quatenia.studio.SelectableTab
import com.quatenia.studio.UserActivityBinding
import com.quatenia.studio.features.broadcast.camera.chat.activity.UserActivityView
import com.quatenia.studio.viewScope
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import kotlin.math.max

class UserActivityUiContainer2(context: Context) : FrameLayout(context), SelectableTab, KodeinAware,
    OnApplyWindowInsetsListener {

    /**
     * Dependencies are resolved lazily from the nearest Kodein container of the context.
     */
    override val kodein: Kodein by closestKodein(context)
    private val chatMessagesSource2: ChatMessagesSource2 by instance()
    private val preferences: Preferences by instance()

    /**
     * Read in pixels as a float, then truncated when the margin is set.
     */
    private val stableBottomMargin = resources.getDimension(R.dimen.user_activity_stable_bottom_margin)
    private val binding: UserActivityBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.activity_tab_view2, this)

        // Binding is built by hand, and a missing view throws with that view's resource name.
        val _activityList = findViewById<UserActivityView>(R.id.activityList)
        val _activityListContainer =
            _activityList?.let { findViewById<FrameLayout>(R.id.activityListContainer) }
        binding = UserActivityBinding(
            root = this,
            activityList = _activityList
                ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.activityList)}"),
            activityListContainer = _activityListContainer
                ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.activityListContainer)}")
        )

        // requestApplyInsets only takes effect on an attached view, so before attachment the
        // request waits for the first attach; the listener removes itself, so it fires once.
        if (ViewCompat.isAttachedToWindow(this)) {
            ViewCompat.requestApplyInsets(this)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(this@UserActivityUiContainer2)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }

        ViewCompat.setOnApplyWindowInsetsListener(this, this)
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Ignoring visibility keeps the margin the same when the bars are hidden. Example: a 16px
        // stable margin plus a 48px navigation bar gives bottomMargin 64.
        val systemInsets = insets.getInsetsIgnoringVisibility(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        binding.activityList.apply {
            layoutParams = (layoutParams as MarginLayoutParams).apply {
                bottomMargin = stableBottomMargin.toInt() + systemInsets.bottom
            }
        }
        // Insets are returned unconsumed so child views still receive them.
        return insets
    }

    /**
     * Each selection calls activate again, while unselecting does nothing.
     */
    override fun onTabSelected() {
        chatMessagesSource2.activate()
    }

    override fun onTabUnselected() {}

    private fun updateLayout() {
        if (preferences.isShowBackgroundActivity) {
            // Alpha 100 of 255 dims the area behind the list with translucent black; otherwise the
            // background is fully transparent.
            binding.activityListContainer.setBackgroundColor(Color.argb(100, 0, 0, 0))
        } else {
            binding.activityListContainer.setBackgroundColor(Color.argb(0, 0, 0, 0))
        }
        // In portrait mode without fullscreen the list takes half of the longer side
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT || preferences.isFullscreenActivity) {
            // In landscape, or with fullscreen on, the container fills the parent's height.
            binding.activityListContainer.layoutParams =
                    (binding.activityListContainer.layoutParams as MarginLayoutParams).apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
        } else {
            val root = binding.root
            // The root size is used only after a finished layout. Example: a 1080x2400 root gives
            // a height of 1200.
            if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                binding.activityListContainer.layoutParams =
                    (binding.activityListContainer.layoutParams as MarginLayoutParams ).apply {
                        height = max(root.width, root.height) / 2
                    }
            } else {
                // Otherwise the height is set on the next layout pass by a one-shot listener.
                root.addOnLayoutChangeListener(object: OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        view.removeOnLayoutChangeListener(this)
                        binding.activityListContainer.layoutParams =
                            (binding.activityListContainer.layoutParams as MarginLayoutParams).apply {
                                height = max(view.width, view.height) / 2
                            }
                    }
                })
            }
            // Forces a layout pass so the new height applies, or so the pending listener fires.
            binding.root.requestLayout()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        updateLayout()

        viewScope.launch {
            preferences.changedKeys().collect {
                // Only these two keys change the layout, and all other keys are ignored.
                if (it.contentEquals("is_fullscreen_activity") ||
                    it.contentEquals("is_show_background_activity")
                ) {
                    updateLayout()
                }
            }
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        
        // An orientation change can switch the container between full height and half of the
        // longer side.
        updateLayout()
    }
}
