package com.quatenia.studio

import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.da.studio_core.BroadcastPlatform
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The camera screen's main menu: view_menu_main2 as a bottom sheet of container, hidden until the
 * menu button opens it. The panel chips are hidden while it is open. An action picked in it goes to
 * listener; onClosed runs once, the next time the sheet is hidden.
 */
class MainMenu(
    container: CoordinatorLayout,
    val modeNavigator: ModeNavigator,
    val preferences: Preferences
) {
    val view: View = LayoutInflater.from(container.context)
        .inflate(R.layout.view_menu_main2, container, false)
    val binding = MainMenuBinding(view)
    val bottomSheet = BottomSheetBehavior<View>()

    var listener: MainMenuListener? = null
    var onClosed: (() -> Unit)? = null

    /** The platform whose avatar the menu shows; the avatar is loaded again when it changes. */
    var currentServer: BroadcastPlatform? = null

    val isShown: Boolean
        get() = bottomSheet.state != BottomSheetBehavior.STATE_HIDDEN

    init {
        (view.layoutParams as CoordinatorLayout.LayoutParams).behavior = bottomSheet
        container.addView(view)
        bottomSheet.isHideable = true
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    modeNavigator.setChipGroupVisible(true)
                    val action = onClosed
                    onClosed = null
                    action?.invoke()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        binding.logoutButton.setOnClickListener {
            listener?.onMenuItemSelected(MainMenuItem.LOGOUT)
        }
        binding.closeAppButton.setOnClickListener {
            listener?.onMenuItemSelected(MainMenuItem.CLOSE_APP)
        }
        binding.accountSettingsButton.setOnClickListener {
            listener?.onMenuItemSelected(MainMenuItem.ACCOUNT_SETTINGS)
        }
        binding.broadcastSettingsButton.setOnClickListener {
            listener?.onMenuItemSelected(MainMenuItem.BROADCAST_SETTINGS)
        }
        binding.feedbackButton.setOnClickListener {
            listener?.onMenuItemSelected(MainMenuItem.FEEDBACK)
        }
    }

    fun close() {
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
