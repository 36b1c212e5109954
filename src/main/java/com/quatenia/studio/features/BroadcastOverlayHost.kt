/*
 * Hosts a full-screen overlay window holding the broadcast controls, a three-page pager switched
 * by chips, and the widgets layout. The window is added to the WindowManager as an application
 * overlay when the host is constructed. It flips between a shown state (touchable, opaque, control
 * groups visible, RenderMode.OverlayAndUI) and a hidden pass-through state (not touchable or
 * focusable, hideAlpha, groups invisible, OverlayOnly). FLAG_NOT_TOUCHABLE in layoutParams is the
 * only record of which state is current. The floating button toggles the state, and flows
 * collected from attach onward drive the button, an error-banner window, orientation and automatic
 * hiding.
 */
package com.quatenia.studio.features

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnAttach
import androidx.core.view.doOnLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import com.da.core_data.usecases.model.Broadcast
import com.quatenia.studio.AppContext
import com.quatenia.studio.AvatarActivity
import com.quatenia.studio.AvatarController
import com.quatenia.studio.ChatAggregatorRepository
import com.quatenia.studio.DisconnectedState
import com.quatenia.studio.GRenderController
import com.quatenia.studio.MainPageChangeListener
import com.quatenia.studio.OnboardingOverlay
import com.quatenia.studio.OverlayPagerAdapter
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import com.quatenia.studio.StatusViewHolder
import com.quatenia.studio.SystemDialogReceiver
import com.quatenia.studio.WindowParamsUtils
import com.quatenia.studio.showDialog
import com.quatenia.studio.viewLifecycleScope
import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.core.component.service.OverlayButton
import com.quatenia.studio.features.broadcast.BroadcastLiveState
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.camera.activity.ChatAggregatorController
import com.quatenia.studio.features.broadcast.camera.activity.UserActivityController2
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView
import com.quatenia.studio.features.editor.WidgetsLayout
import com.gitlab.aldato.libgstreaming.RenderMode
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

/**
 * A FrameLayout that is itself the root of an overlay window; it handles its own chips through
 * onCheckedChanged and takes its dependencies from the closest Kodein of the wrapper.
 */
class BroadcastOverlayHost(wrapper: ContextThemeWrapper) : FrameLayout(wrapper, null), KodeinAware,
        CompoundButton.OnCheckedChangeListener {
    override val kodein by closestKodein(wrapper)
    /**
     * The wrapper's WindowManager adds, updates and removes this host and the error banner window;
     * the !! throws at construction if the service is absent.
     */
    private val windowManager: WindowManager = wrapper.getSystemService(WindowManager::class.java)!!
    /**
     * Each dependency is resolved from Kodein on first access, not at construction.
     */
    private val appContext: AppContext by instance()
    private val avatarController: AvatarController by instance()
    private val chatAggregatorController: ChatAggregatorController by instance()
    private val preferences: Preferences by instance()
    private val chatAggregatorRepository: ChatAggregatorRepository by instance()
    private val userActivityController2: UserActivityController2 by instance()
    private val gStreamingController: GStreamingController by instance()
    private val gRenderController: GRenderController by instance()


    /**
     * Holds the mode chips, the pager and the control panel in that order; setChildrenVisible keys
     * saved visibilities by the index in this list.
     */
    private val controlGroups: List<ViewGroup>
    /**
     * Maps an index in controlGroups to the visibility it had just before the last hide; a missing
     * entry restores as VISIBLE.
     */
    private val savedChildVisibilities = LinkedHashMap<Int, Int>()

    private val tempRect: Rect = Rect()

    /**
     * True while the first-run onboarding view covers the host; set in init and cleared when the
     * view is tapped.
     */
    var isOnboardingShown = false
        private set

    var isOverlayPinned = false

    var isRenderPending = false


    /**
     * Holds the views looked up in init; each lookup throws a NullPointerException naming the
     * resource if the layout lacks that view.
     */
    internal val binding: StatusViewHolder

    /**
     * Parameters of the host's own window, changed in place and pushed with updateViewLayout;
     * without FLAG_NOT_TOUCHABLE at the start, the window opens in the shown state.
     */
    private val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            FLAG_KEEP_SCREEN_ON or
                    FLAG_LAYOUT_IN_SCREEN or
                    FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT,
    ).apply {
        // From R on, the window fills the display through MATCH_PARENT and may extend into the
        // display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            WindowParamsUtils.applyCutoutMode(this)
        } else {
            // Before R, the size comes from the real display metrics, which include the system bar
            // areas, and the window is pinned top-start at the origin; onConfigurationChanged
            // repeats this after rotation.
            val size = DisplayMetrics().apply { windowManager.defaultDisplay.getRealMetrics(this) }
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = 0
            width = size.widthPixels
            height = size.heightPixels
        }
        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    // Zero keeps the control panel hidden when the children are shown again
    var visibilityState = -1

    private val overlayControlButton: OverlayButton
    private val errorSnackBar: RenderErrorBanner
    private val systemDialogReceiver: SystemDialogReceiver


    init {
        // Builds the exception thrown for a required view missing from an inflated layout, naming
        // its resource entry.
        fun missingView(root: View, id: Int) =
                NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        // Inflates into this host, so every looked-up view is a descendant of it.
        LayoutInflater.from(wrapper).inflate(R.layout.view_screen_broadcast_overlay2, this)
        val controlPanel = ViewBindings.findChildViewById<BroadcastControlPanelView>(this, R.id.broadcast_bottom_navigation_view)
                ?: throw missingView(this, R.id.broadcast_bottom_navigation_view)
        val modeChipGroup = ViewBindings.findChildViewById<ChipGroup>(this, R.id.broadcast_mode_chip_group)
                ?: throw missingView(this, R.id.broadcast_mode_chip_group)
        val closeHint = ViewBindings.findChildViewById<View>(this, R.id.closeHint)
                ?: throw missingView(this, R.id.closeHint)
        val hackDialogsBackground = ViewBindings.findChildViewById<View>(this, R.id.hack_dialogs_background)
                ?: throw missingView(this, R.id.hack_dialogs_background)
        val pager = ViewBindings.findChildViewById<ViewPager2>(this, R.id.pages)
                ?: throw missingView(this, R.id.pages)
        val showActivityChip = ViewBindings.findChildViewById<Chip>(this, R.id.show_activity_chip)
                ?: throw missingView(this, R.id.show_activity_chip)
        val showBroadcastChip = ViewBindings.findChildViewById<Chip>(this, R.id.show_broadcast_chip)
                ?: throw missingView(this, R.id.show_broadcast_chip)
        val showEditorChip = ViewBindings.findChildViewById<Chip>(this, R.id.show_editor_chip)
                ?: throw missingView(this, R.id.show_editor_chip)
        val widgetsLayout = ViewBindings.findChildViewById<WidgetsLayout>(this, R.id.widgetsLayout)
                ?: throw missingView(this, R.id.widgetsLayout)
        binding = StatusViewHolder(
                this,
                controlPanel,
                modeChipGroup,
                closeHint,
                hackDialogsBackground,
                pager,
                showActivityChip,
                showBroadcastChip,
                showEditorChip,
                widgetsLayout)
        controlGroups = listOf(modeChipGroup, pager, controlPanel)
        // The wrapper's base context must be a LifecycleOwner or the cast throws; it is tagged as
        // the view tree's lifecycle owner so views in this tree can find one.
        val baseContext = wrapper.baseContext as LifecycleOwner

        setTag(R.id.view_tree_lifecycle_owner, baseContext)
        // Resolves the controller before the pages are created
        chatAggregatorController


        // Only the chips switch pages: swiping is off, an offscreen limit of 2 keeps all three
        // chip targets (0 to 2) alive from any current page, and the pager opens on page 1 without
        // animation.
        binding.pager.adapter = OverlayPagerAdapter()
        binding.pager.isUserInputEnabled = false
        binding.pager.offscreenPageLimit = 2
        binding.pager.setCurrentItem(1, false)
        binding.pager.registerOnPageChangeCallback(MainPageChangeListener(this))
        showEditorChip.setOnCheckedChangeListener(this)
        showBroadcastChip.setOnCheckedChangeListener(this)
        showActivityChip.setOnCheckedChangeListener(this)

        // The window is added before updateOverlayPosition, whose doOnLayout waits for this host's
        // first layout inside the window.
        windowManager.addView(this, layoutParams)
        updateOverlayPosition()

        binding.widgetsLayout.isEditorVisible = false

        // Each click on the floating button runs toggleOverlay.
        overlayControlButton = OverlayButton(wrapper).apply { setOnClickListener { toggleOverlay() } }

        errorSnackBar = RenderErrorBanner(wrapper)

        val securePrefs = (preferences as PreferencesImpl).securePrefs
        // Onboarding appears only on the first construction: the flag is written false before the
        // view is shown, so it is not shown again even if it is never tapped.
        if (securePrefs.getBoolean("is_show_overlay_onboarding", true)) {
            val editor = securePrefs.edit()
            editor.putBoolean("is_show_overlay_onboarding", false)
            editor.apply()
            val onboardingView = LayoutInflater.from(context)
                    .inflate(R.layout.view_screen_broadcast_overlay_onboarding, null, false)
            // These lookups keep no result; they only make inflation fail early when the
            // onboarding layout lacks a required view.
            ViewBindings.findChildViewById<TextView>(onboardingView, R.id.broadcast_management_message_text_view)
                    ?: throw missingView(onboardingView, R.id.broadcast_management_message_text_view)
            ViewBindings.findChildViewById<TextView>(onboardingView, R.id.broadcast_management_title_text_view)
                    ?: throw missingView(onboardingView, R.id.broadcast_management_title_text_view)
            ViewBindings.findChildViewById<ImageView>(onboardingView, R.id.broadcast_view_pointer_image_view)
                    ?: throw missingView(onboardingView, R.id.broadcast_view_pointer_image_view)
            ViewBindings.findChildViewById<TextView>(onboardingView, R.id.hide_screen_broadcast_welcome_dialog_button)
                    ?: throw missingView(onboardingView, R.id.hide_screen_broadcast_welcome_dialog_button)
            ViewBindings.findChildViewById<ImageButton>(onboardingView, R.id.screen_broadcast_control_preview)
                    ?: throw missingView(onboardingView, R.id.screen_broadcast_control_preview)
            // The onboarding layout's root must be a ConstraintLayout, otherwise the cast throws.
            val root = onboardingView as ConstraintLayout
            val onboarding = OnboardingOverlay(root)
            isOnboardingShown = true
            // While onboarding covers the host, the floating button is hidden and the control
            // groups are hidden with their visibilities saved.
            overlayControlButton.setOnOverlayVisibility(false)
            setChildrenVisible(false)
            addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // A tap removes the onboarding and restores the control groups. The posted block then
            // makes the window touchable and opaque again only if the render mode is still
            // OverlayAndUI, meaning the overlay was not hidden meanwhile, and shows the floating
            // button in either case.
            root.safeOnClickListener {
                removeView(onboarding.root)
                isOnboardingShown = false
                setChildrenVisible(true)
                post {
                    if (appContext.renderModeState.value == RenderMode.OverlayAndUI) {
                        layoutParams.flags = FLAG_KEEP_SCREEN_ON or FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_NO_LIMITS
                        layoutParams.alpha = 1f
                        windowManager.updateViewLayout(this, layoutParams)
                    }
                    overlayControlButton.setOnOverlayVisibility(true)
                }
            }
        }

        // Collectors start when the host is first attached and run in its view lifecycle scope;
        // collectLatest cancels handling of a value once a newer one arrives.
        doOnAttach { view ->
            view.viewLifecycleScope.launch {
                appContext.overlayGroundingFlow.collectLatest {
                    // Any positive grounding count shows the button as loading; zero or less
                    // clears it.
                    overlayControlButton.setLoading(it > 0)
                }
            }
            view.viewLifecycleScope.launch {
                appContext.broadcastAllowedState.collectLatest { isEnabled ->
                    overlayControlButton.setStreamingEnabled(isEnabled)
                }
            }
            // Before R, the host's window is removed at once while a system dialog shows and added
            // back with the same layoutParams when the dialog closes; the attachment checks keep
            // each add or remove from running twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                view.viewLifecycleScope.launch {
                    appContext.systemShowingDialogState.collectLatest { isShowing ->
                        if (isShowing) {
                            if (isAttachedToWindow) {
                                windowManager.removeViewImmediate(this@BroadcastOverlayHost)
                            }
                        } else if (!isAttachedToWindow) {
                            windowManager.addView(this@BroadcastOverlayHost, layoutParams)
                        }
                    }
                }
            }
            view.viewLifecycleScope.launch {
                // The banner gets its own window, which is neither focusable nor touchable so
                // touches reach what lies below, placed top-centre. It is added on the first
                // non-empty error list, refreshed on each later list, and removed when the list
                // becomes empty.
                appContext.errorRendersState.collectLatest { errorMessages ->
                    if (errorMessages.isNotEmpty()) {
                        if (!errorSnackBar.isAttachedToWindow) {
                            windowManager.addView(
                                    errorSnackBar,
                                    WindowManager.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                            FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE,
                                            PixelFormat.TRANSLUCENT).apply {
                                        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                    }
                            )
                        }
                        errorSnackBar.setErrors(errorMessages)
                    } else if (errorSnackBar.isAttachedToWindow) {
                        windowManager.removeView(errorSnackBar)
                    }
                }
            }
            view.viewLifecycleScope.launch {
                appContext.broadcastModeState.collectLatest {
                    binding.widgetsLayout.setBroadcastMode(it)
                    // Orientation is re-evaluated for the new mode, treating the UI as visible
                    // exactly when the window is touchable.
                    setScreenOrientation(layoutParams.flags and FLAG_NOT_TOUCHABLE == 0)
                }
            }
            view.viewLifecycleScope.launch {
                // A change of mode is the user's choice, kept for the start event's source and the
                // next start; the first value is only the default or the stored choice itself.
                appContext.broadcastModeState.drop(1).collect { preferences.broadcastMode = it }
            }
            view.viewLifecycleScope.launch {
                // The settings' floating-button switch, now and on each change.
                overlayControlButton.setPrefStateVisibility(preferences.isFloatingButtonEnabled())
                // Only this key re-reads the switch; every other preference change is ignored.
                preferences.changedKeys().collect { key ->
                    if (key == "is_screencast_floating_button_enabled_2") {
                        overlayControlButton.setPrefStateVisibility(preferences.isFloatingButtonEnabled())
                    }
                }
            }
            view.viewLifecycleScope.launch {
                // The button's bad-signal dot: shown at the Bad level only, hidden once the stream ends.
                merge(gStreamingController.liveStateFlow, gStreamingController.gStreaming.statusFlow.filterIsInstance<DisconnectedState>()).collectLatest {
                    overlayControlButton.binding.indicator.visibility =
                            if (it is BroadcastLiveState && it.level == BroadcastLiveState.Level.Bad) View.VISIBLE else View.INVISIBLE
                }
            }
            view.viewLifecycleScope.launch {
                // The unread activity count is shown on the control panel.
                userActivityController2.unreadCount.collectLatest { count ->
                    binding.controlPanel.setActivityCount(count)
                }
            }
            view.viewLifecycleScope.launch {
                // Losing the avatar activity, seen as a null state, forces the hidden state.
                avatarController.activityState.collectLatest { activity ->
                    if (activity == null) hideOverlay()
                }
            }
            view.viewLifecycleScope.launch {
                // Each stream error message is shown as a long toast.
                gStreamingController.streamErrors.collectLatest { message ->
                    Toast.makeText(wrapper, message, Toast.LENGTH_LONG).show()
                }
            }
            // From Q on, a cleared media projection hides the overlay in every mode except camera
            // mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.viewLifecycleScope.launch {
                    gStreamingController.currentMediaProjection.collectLatest { projection ->
                        if (projection == null && appContext.broadcastModeState.value != BroadcastMode.CAMERA) {
                            hideOverlay()
                        }
                    }
                }
            }
            // Chat events are forwarded on every API level.
            view.viewLifecycleScope.launch {
                chatAggregatorRepository.chatEvents.collectLatest { event ->
                    userActivityController2.onChatEvent(event)
                }
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Before R, the host's insets are applied through the compat path;
            // dispatchApplyWindowInsets separately forwards them to the control panel.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                ViewCompat.onApplyWindowInsets(v, insets)
            }
        }

        // The host fades in from fully transparent over 500 ms.
        alpha = 0f
        animate().alpha(1f).setDuration(500).start()

        // The receiver is registered with the wrapper for close-system-dialog broadcasts and
        // unregistered in removeOverlayViews. From Tiramisu on, the flagged overload is used with
        // RECEIVER_EXPORTED, so broadcasts from outside the app are delivered.
        val receiver = SystemDialogReceiver(this)
        systemDialogReceiver = receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            wrapper.registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED)
        } else {
            wrapper.registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }


    }

    /**
     * The render mode lives in shared AppContext state; the onboarding dismissal reads it back to
     * tell whether the overlay is still shown.
     */
    private fun setRenderMode(renderMode: RenderMode) {
        appContext.renderModeState.value = renderMode
    }

    /**
     * With mode ordinal 0, the user's rotation setting applies while the UI is visible and is
     * released when it is hidden; ordinal 1 always leaves orientation unspecified; any other
     * ordinal changes nothing. Each handled case pushes the layout at once, so the window must
     * already be added.
     */
    fun setScreenOrientation(uiVisible: Boolean) {
        when (appContext.broadcastModeState.value.ordinal) {
            0 -> {
                if (uiVisible) {
                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                    windowManager.updateViewLayout(this, layoutParams)
                } else {
                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    windowManager.updateViewLayout(this, layoutParams)
                }
            }
            1 -> {
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                windowManager.updateViewLayout(this, layoutParams)
            }
        }
    }


    /**
     * Hiding stores each group's current visibility before setting it INVISIBLE, and showing
     * restores it, so hide and show calls need to alternate: a second hide in a row would store
     * INVISIBLE. After a show, the control panel follows visibilityState: with the initial -1 it
     * becomes VISIBLE whatever was saved.
     */
    fun setChildrenVisible(visible: Boolean) {
        for ((i, it) in controlGroups.withIndex()) {
            if (!visible) {
                savedChildVisibilities[i] = it.visibility
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = savedChildVisibilities[i] ?: View.VISIBLE
            }
        }
        if (visible) {
            binding.controlPanel.visibility = if (visibilityState != 0) { View.VISIBLE } else {
                View.INVISIBLE
            }
        }
    }

    /**
     * Changes to the shown state only if the window is currently not touchable, so repeated calls
     * neither re-save nor reset anything. The button, the orientation and the layout push are
     * updated on every call. The editor becomes visible only when the pager is on page 0.
     */
    fun showOverlay() {
        overlayControlButton.setOpen(true)
        setScreenOrientation(true)
        if (layoutParams.flags and FLAG_NOT_TOUCHABLE > 0) {
            layoutParams.flags = FLAG_KEEP_SCREEN_ON or
                    FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_NO_LIMITS
            layoutParams.alpha = 1f
            setChildrenVisible(true)
            binding.widgetsLayout.isEditorVisible = (binding.pager.currentItem == 0)
            setRenderMode(RenderMode.OverlayAndUI)
        }
        windowManager.updateViewLayout(this, layoutParams)
    }

    /**
     * Sends the avatar activity's task to the back. It then changes to the hidden state only if
     * the window is currently touchable: touches and focus pass through, alpha drops to hideAlpha
     * and rendering drops to OverlayOnly.
     */
    fun hideOverlay() {
        avatarController.avatarActivity?.moveTaskToBack(true)
        setScreenOrientation(false)
        overlayControlButton.setOpen(false)
        if (layoutParams.flags and FLAG_NOT_TOUCHABLE == 0) {
            layoutParams.flags = FLAG_KEEP_SCREEN_ON or
                    FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_NO_LIMITS or
                    FLAG_NOT_TOUCHABLE or FLAG_NOT_FOCUSABLE
            layoutParams.alpha = hideAlpha
            setChildrenVisible(false)
            binding.widgetsLayout.isEditorVisible = false
            setRenderMode(RenderMode.OverlayOnly)
        }
        windowManager.updateViewLayout(this, layoutParams)
    }

    /**
     * Makes the same two transitions as showOverlay and hideOverlay, chosen by FLAG_NOT_TOUCHABLE.
     * Opening also brings an existing AvatarActivity to the front, and NEW_TASK lets that start
     * work from a context that is not an activity.
     */
    private fun toggleOverlay() {
        with(layoutParams) {
            if (flags and FLAG_NOT_TOUCHABLE > 0) {
                val controller = avatarController
                if (controller.avatarActivity != null) {
                    val avatarContext = controller.context
                    val intent = Intent(avatarContext, AvatarActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    avatarContext.startActivity(intent)
                }
                overlayControlButton.setOpen(true)
                setScreenOrientation(true)
                flags = FLAG_KEEP_SCREEN_ON or
                        FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_NO_LIMITS
                alpha = 1f
                setChildrenVisible(true)
                binding.widgetsLayout.isEditorVisible = (binding.pager.currentItem == 0)
                setRenderMode(RenderMode.OverlayAndUI)
            } else {
                avatarController.avatarActivity?.moveTaskToBack(true)
                setScreenOrientation(false)
                overlayControlButton.setOpen(false)
                flags = FLAG_KEEP_SCREEN_ON or
                        FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_NO_LIMITS or
                        FLAG_NOT_TOUCHABLE or FLAG_NOT_FOCUSABLE
                alpha = hideAlpha
                setChildrenVisible(false)
                binding.widgetsLayout.isEditorVisible = false
                setRenderMode(RenderMode.OverlayOnly)
            }
            windowManager.updateViewLayout(this@BroadcastOverlayHost, this)
        }
    }

    /**
     * Below R, after the next layout, the window is shifted by the negative of where the host
     * actually landed, so its content starts at the physical screen corner. For example, a window
     * at (0, 0) whose host is laid out at (0, 63) under a status bar moves to y = -63.
     */
    fun updateOverlayPosition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            doOnLayout {
                val location = IntArray(2)
                getLocationOnScreen(location)
                val (x, y) = Pair(location[0] * -1, location[1] * -1)
                layoutParams.x = x
                layoutParams.y = y
                windowManager.updateViewLayout(this, layoutParams)
            }
        }
    }

    /**
     * Below R, the insets are also handed to the control panel before the usual dispatch to the
     * children.
     */
    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && insets != null) {
            val compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, null)
            ViewCompat.dispatchApplyWindowInsets(binding.controlPanel, compatInsets)
        }
        return super.dispatchApplyWindowInsets(insets)
    }

    /**
     * Unregisters the receiver and removes each of the three windows that is attached, logging for
     * any that is not; call it at most once, since unregisterReceiver throws for a receiver no
     * longer registered.
     */
    fun removeOverlayViews() {
        context.unregisterReceiver(systemDialogReceiver)
        if (overlayControlButton.isAttachedToWindow) {
            windowManager.removeView(overlayControlButton)
        } else {
            Log.e("MainUIHost", "overlayControlBtn not attached to window but removing")
        }

        if (errorSnackBar.isAttachedToWindow) {
            windowManager.removeView(errorSnackBar)
        } else {
            Log.e("MainUIHost", "errorSnackBarController not attached to window but removing")
        }

        if (isAttachedToWindow) {
            windowManager.removeView(this)
        } else {
            Log.e("MainUIHost", "MainUIHost not attached to window but removing")
        }
    }


    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Only user presses act; checked changes made in code are ignored. The chips map to pages
        // (editor 0, broadcast 1, activity 2), and the editor shows only after the editor chip is
        // pressed.
        if (!compoundButton.isPressed) return
        when (compoundButton.id) {
            R.id.show_editor_chip -> binding.pager.setCurrentItem(0, true)
            R.id.show_broadcast_chip -> binding.pager.setCurrentItem(1, true)
            R.id.show_activity_chip -> binding.pager.setCurrentItem(2, true)
        }
        binding.widgetsLayout.isEditorVisible = (compoundButton.id == R.id.show_editor_chip)
    }


    /**
     * Below R, a configuration change resizes the window to the new real display size at the
     * origin and then runs the offset again.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val size = DisplayMetrics().apply { windowManager.defaultDisplay.getRealMetrics(this) }
            with(layoutParams) {
                gravity = Gravity.TOP or Gravity.LEFT
                x = 0
                y = 0
                width = size.widthPixels
                height = size.heightPixels
            }
            windowManager.updateViewLayout(this, layoutParams)
            updateOverlayPosition()
        }
        val broadcast: Broadcast? = gStreamingController.broadcast
        // A warning dialog appears when the device turns landscape during a vertical stream,
        // unless the user turned it off. Dismissing it in any way stores the inverse of the
        // never-again switch, so an unchecked switch keeps the warning on.
        if (broadcast != null && newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                && broadcast.isVerticalStream
                && (preferences as PreferencesImpl).securePrefs.getBoolean("is_show_vertical_stream", true)) {
            val view = LayoutInflater.from(context).inflate(
                    R.layout.vertical_stream_warning_dialog, null)
            MaterialAlertDialogBuilder(context).apply {
                setTitle(R.string.vertical_stream_warn_title)
                setView(view)
                setPositiveButton(R.string.ok, null)
                setOnDismissListener {
                    val switchButton = view.findViewById<SwitchMaterial>(R.id.neverCheckBox)!!
                    val editor = (preferences as PreferencesImpl).securePrefs.edit()
                    editor.putBoolean("is_show_vertical_stream", !switchButton.isChecked)
                    editor.apply()
                }
            }.showDialog()
        }
    }


    /**
     * Alpha of the hidden window is 0 in camera mode, 1 below S, and 0.5 from S on. From S on, the
     * system blocks touches that pass through another app's overlay above its obscuring opacity
     * limit.
     */
    private val hideAlpha get() = if (appContext.broadcastModeState.value == BroadcastMode.CAMERA) 0f else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 1f else 0.5f

    /**
     * The host's window is added when the host is made (a window's root view has its parent from
     * then on); the service calls this once its foreground notification is up, and the overlay
     * opens shown.
     */
    fun createOverlayWindow() {
        // The window is added back only when the host has no parent; showOverlay runs in every
        // case.
        if (parent == null) {
            windowManager.addView(this, layoutParams)
        }
        showOverlay()
    }


}
