/*
 * Hosts the chat activity list as a FrameLayout. It inflates its layout, builds a ChatViewBinding
 * from the found child views, and resolves ChatMessagesSource2 and Preferences through Kodein.
 * When attached, it sizes the list container from stored preferences and orientation, then binds
 * the UserActivityView to the message source in a lifecycle-scoped coroutine; configuration
 * changes redo only the sizing. It also acts as its own window-insets listener, moving the list's
 * bottom margin by the bottom inset on top of a fixed dimension.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity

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
import androidx.viewbinding.ViewBindings
import com.quatenia.studio.AttachListener
import com.quatenia.studio.ChatViewBinding
import com.quatenia.studio.KodeinTriggerAware
import com.quatenia.studio.LayoutChangeListener
import com.quatenia.studio.LifecycleScopes
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import kotlinx.coroutines.launch
import com.quatenia.studio.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

class UserActivityUiContainer2(context: Context) : FrameLayout(context), OnApplyWindowInsetsListener, KodeinAware,
    KodeinTriggerAware {

    override val kodein by closestKodein(context)
    /**
     * Both dependencies are resolved lazily from kodein on first access.
     */
    private val chatMessagesSource2: ChatMessagesSource2 by instance()
    private val preferences: Preferences by instance()
    /**
     * Read once at construction, in pixels.
     */
    private val stableBottomMargin = resources.getDimension(R.dimen.user_activity_stable_bottom_margin)
    private val binding: ChatViewBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.activity_tab_view2, this)
        // Construction throws if the inflated layout lacks either required child id.
        val activityList = ViewBindings.findChildViewById<UserActivityView>(this, R.id.activityList)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.activityList)
            )
        val activityListContainer = ViewBindings.findChildViewById<FrameLayout>(this, R.id.activityListContainer)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.activityListContainer)
            )
        binding = ChatViewBinding(this, activityList, activityListContainer, 1)

        // If already attached, insets are requested right away; otherwise an attach-state listener
        // is registered instead.
        if (ViewCompat.isAttachedToWindow(this)) {
            ViewCompat.requestApplyInsets(this)
        } else {
            addOnAttachStateChangeListener(
                AttachListener(this, this, 4)
            )
        }
        ViewCompat.setOnApplyWindowInsetsListener(this, this)
    }

    fun reset() {
        // Delegates straight to the shared message source.
        chatMessagesSource2.reset()
    }

    fun updateLayout() {
        // Get the show background setting
        val showBackground =
            (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_show_background_activity", true)

        // Set the background color of the activity list container
        val activityListContainer = binding.activityListContainer as FrameLayout
        val backgroundColor = if (showBackground) {
            // Alpha 100 out of 255 gives black at roughly 39% opacity; the other branch is fully
            // transparent.
            Color.argb(100, 0, 0, 0)
        } else {
            Color.argb(0, 0, 0, 0)
        }
        activityListContainer.setBackgroundColor(backgroundColor)

        // In portrait without fullscreen, the container takes half of the view's longer side
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
            !(preferences as PreferencesImpl).sharedPreferences.getBoolean("is_fullscreen_activity", true)
        ) {
            val root = binding.root as UserActivityUiContainer2
            // Width and height are only valid after a completed layout pass with no pending
            // request. On a 1080x2340 view, for example, the height becomes 1170.
            if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                val layoutParams = activityListContainer.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = maxOf(root.width, root.height) / 2
                activityListContainer.layoutParams = layoutParams
            } else {
                root.addOnLayoutChangeListener(
                    LayoutChangeListener(this, 4)
                )
            }
            (binding.root as UserActivityUiContainer2).requestLayout()
        } else {
            // Otherwise, set the height to match_parent
            val layoutParams = activityListContainer.layoutParams as ViewGroup.MarginLayoutParams
            // Landscape or fullscreen resets any earlier half-height back to filling the parent.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            activityListContainer.layoutParams = layoutParams
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateLayout()
        // A new bind coroutine is launched on every attach, after the layout has been sized.
        LifecycleScopes.lifecycleScope(this).launch {
            (binding.activityList as UserActivityView).bind(chatMessagesSource2, preferences)
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Keep the list above the system bars and the display cutout
        val cutoutInsets = insets.getInsetsIgnoringVisibility(135)
        val activityList = binding.activityList as UserActivityView
        val layoutParams = (activityList.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The margin is the fixed dimension truncated to int plus the inset's bottom. For
            // example, 48 px plus a 126 px inset gives 174 px.
            bottomMargin = stableBottomMargin.toInt() + cutoutInsets.bottom
        }
        activityList.layoutParams = layoutParams

        // Return the original insets
        return insets
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reruns only the sizing; the existing bind is left untouched.
        updateLayout()
    }
}
