/*
 * Runs the control layer of the live broadcast screen over the camera preview, linking it to a
 * broadcast provider and a view model. Setup takes two calls in order: init(provider, navigator,
 * modeNavigator) stores the collaborators, creates the waiting dialog and observes the view model,
 * then init() builds the menu, mode selector and bottom bar, starts a flashlight collector in a
 * new MainScope and requests camera and microphone access. Stream toggles switch the controls
 * between live and stopped layouts. Going live starts a one-second duration timer and a live-state
 * monitor, and stopping cancels the monitor. release() cancels the scope and detaches the view.
 */
package com.quatenia.studio.features.broadcast.camera.broadcast

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.DisplayCutout
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import com.quatenia.studio.NoParams
import com.quatenia.studio.ActivityPanel as ActivityUiContainer
import com.quatenia.studio.PreferencesImpl as AppPreferences
import com.quatenia.studio.BackendErrorDialogSpec
import com.quatenia.studio.BaseUiContainer
import com.quatenia.studio.BroadcastEventObserver
import com.quatenia.studio.features.broadcast.BroadcastLiveState
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.iconRes
import com.quatenia.studio.features.broadcast.titleRes
import com.quatenia.studio.BroadcastModeAdapter
import com.quatenia.studio.BroadcastStateListener as BroadcastProvider
import com.quatenia.studio.BroadcastUiContainerViewModel
import com.quatenia.studio.ClickAction
import com.quatenia.studio.ContainerAction
import com.da.core_auth.DaAuthController2 as DaAuthController
import com.quatenia.studio.DasConnectTask
import com.da.studio_core.common.repository.DasRepository
import com.quatenia.studio.AlertDialogFactory as DialogFactory
import com.quatenia.studio.DurationTimerTask
import com.da.core_data.usecases.utils.Failure
import com.quatenia.studio.FailureObserver
import com.quatenia.studio.FlashlightStateCollector
import com.quatenia.studio.LiveStateMonitor
import com.quatenia.studio.MainMenu
import com.quatenia.studio.MainMenuItem
import com.quatenia.studio.MainMenuListener
import com.quatenia.studio.MenuItemAction
import com.quatenia.studio.ModeItemClickListener
import com.quatenia.studio.ModeNavigator
import com.quatenia.studio.ModeTouchListener
import androidx.navigation.NavController as Navigator
import com.da.core_data.usecases.utils.Failure.NetworkConnection as NetworkFailure
import com.quatenia.studio.OkClickListener
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.da.studio_core.BroadcastPlatform as Server
import com.quatenia.studio.SettingsResultHandler
import com.quatenia.studio.SoftInputAssist
import com.quatenia.studio.SoftInputListener
import com.quatenia.studio.StopBroadcastCallback
import com.gitlab.aldato.libgstreaming.StreamFailedReason
import com.quatenia.studio.StreamHelper
import com.quatenia.studio.StreamStatus
import com.quatenia.studio.StreamToggleObserver
import com.quatenia.studio.ViewBroadcastBinding
import com.quatenia.studio.EmptyDialogParams as WaitingDialogSpec
import com.quatenia.studio.WidgetConfigListener
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.quatenia.studio.core.platform.BackendException
import com.quatenia.studio.core.platform.view.widget.camera.CameraController
import com.quatenia.studio.core.platform.view.widget.camera.TorchState
import com.quatenia.studio.AppDialog
import com.quatenia.studio.BroadcastMenuController
import com.quatenia.studio.features.broadcast.BroadcastStateButton
import com.quatenia.studio.features.common.model.WidgetInfo
import com.quatenia.studio.hasPermissions
import coil.load
import androidx.lifecycle.LifecycleOwner
import coil.transform.CircleCropTransformation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quatenia.studio.observeData
import com.quatenia.studio.setClickAction
import com.quatenia.studio.setOverlayMode
import com.quatenia.studio.showDialog
import com.quatenia.studio.showToast
import com.quatenia.studio.showToast as showToastRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import org.koin.java.KoinJavaComponent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.kodein.di.erased.instance
import java.util.Timer

/**
 * The container is itself the listener for its clicks, bottom bar, window insets, main menu, soft
 * input and widget settings, so every callback below reaches the same provider, binding and view
 * model.
 */
class BroadcastUiContainer(
    context: Context,
    owner: LifecycleOwner,
    private val dialogFactory: DialogFactory,
    private val activityUiContainer: ActivityUiContainer,
    private val fullscreen: Boolean
) : BaseUiContainer(context, owner), View.OnClickListener,
    BottomNavigationView.OnNavigationItemSelectedListener, OnApplyWindowInsetsListener, MainMenuListener, SoftInputListener,
    WidgetConfigListener {
    /**
     * These dependencies come from the Kodein container through property delegates. The provider
     * and both navigators are not injected but handed to init(provider, navigator, modeNavigator).
     */
    private val imm: InputMethodManager by instance()
    val viewModel: BroadcastUiContainerViewModel by instance()
    val preferences: Preferences by instance()
    private val dasRepository: DasRepository by instance()
    val cameraController: CameraController by instance()

    /**
     * Set only in init(provider, navigator, modeNavigator). Any method that reaches provider,
     * navigator, modeNavigator or waitingDialog before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var provider: BroadcastProvider
    private lateinit var navigator: Navigator
    private lateinit var modeNavigator: ModeNavigator
    private var mainMenuView: View? = null
    lateinit var mainMenu: MainMenu
    private lateinit var softInputAssist: SoftInputAssist
    private lateinit var waitingDialog: AppDialog
    var failedDialog: Dialog? = null
    /**
     * Holds the Timer from the latest startDurationTimer call, which ticks once per second.
     */
    var durationTimer: Timer? = null
    var animator: Animator? = null
    private var progress: Float = 0f
    private var startTime: Long = 0
    /**
     * Casts the base class's binding. This holds because inflateBinding below returns only a
     * ViewBroadcastBinding or throws.
     */
    val binding: ViewBroadcastBinding
        get() = viewBinding as ViewBroadcastBinding

    /**
     * Fetched from Koin in init(), while the delegated fields above come from Kodein.
     */
    private var daAuthController: DaAuthController? = null
    private var statusJob: Job? = null
    /**
     * The MainScope made in init(). The flashlight collector and the live-state monitor run in it,
     * so cancelling it in release() stops both. It is null before init() and after release().
     */
    private var coroutineJob: CoroutineScope? = null
    private var streamState = StreamStatus.Disabled
    /**
     * The starting live state. resetStreamJob writes the same value back whenever monitoring
     * stops.
     */
    private var liveState = BroadcastLiveState(1.0f, true)
    private var streamHelper: StreamHelper? = null

    /** The screen's broadcast menu, set by the fragment once its view exists. */
    var menuController: BroadcastMenuController? = null

    companion object

    /**
     * Built once while the container is constructed, so preferences must already resolve at that
     * point. The platform named in the hint text is the one selected at that moment, and later
     * platform changes don't update it. If no platform key matches, orEmpty() puts an empty label
     * into the string.
     */
    val badSignalPopup = PopupWindow(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        isOutsideTouchable = true
        elevation = 5f
        // Only a fullscreen container on API 30 or later uses the application overlay window type.
        // Everywhere else the popup keeps its default type.
        if (fullscreen && Build.VERSION.SDK_INT >= 30) {
            windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
        val view =
            LayoutInflater.from(context).inflate(R.layout.bad_signal_hint_layout, null, false)
        // Throws during construction when the hint layout lacks the description view, naming the
        // missing id.
        val badSignalHintDescription: TextView =
            view.findViewById<MaterialTextView>(R.id.badSignalHintDescription)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.badSignalHintDescription)
                )
        // The hint layout's root must be a CardView, or this cast throws.
        contentView = view as CardView
        badSignalHintDescription.text = context.getString(
            R.string.bad_signal_hint_description,
            Server.all.firstOrNull { it.key == this@BroadcastUiContainer.preferences.selectedPlatform }?.label.orEmpty()
        )
    }

    /**
     * Stops the stream through the provider, passing whether an error caused the stop. It then
     * cancels the live-state monitor and puts the controls into their stopped state. Only stops
     * caused by an error are logged to analytics.
     */
    fun handleStop(isBad: Boolean) {
        if (isBad) FirebaseAnalytics.getInstance(context).logEvent("stopBroadcastWithError", null)

        // StopBroadcastCallback receives this container and the error flag, so the outcome of the
        // stop can be handled here.
        provider.stopBroadcast(StopBroadcastCallback(this, isBad))
        resetStreamJob()
        val stopped = BroadcastStateButton.State.STOPPED
        updateControls(false, stopped)
        binding.changeBroadcastStateButton.setState(stopped)
        failedDialog = null
    }

    /**
     * Starts a java.util.Timer whose task fires at once and then every 1000 ms at a fixed rate, on
     * the Timer's own background thread rather than the main thread. The task gets the value
     * passed in. Each call makes a new Timer, and only the newest is kept in durationTimer.
     */
    fun startDurationTimer(broadcastStartTime: Long) {
        val timer = Timer()
        timer.scheduleAtFixedRate(DurationTimerTask(this, broadcastStartTime), 0L, 1000L)
        durationTimer = timer
    }

    fun updateMicrophoneIcon() {
        val microphoneItem =
            binding.broadcastBottomNavigationView.menu.findItem(R.id.action_change_microphone_state)
        // The menu may lack the microphone action, and then nothing changes. The provider picks
        // the icon from the current mute state, so this must run after every mute change.
        if (microphoneItem != null) {
            microphoneItem.icon = resources.getDrawable(
                provider.getMicIconRes(provider.isMicMuted()),
                null
            )
        }
    }

    /**
     * Keeps the controls clear of the system insets. Top controls move down by statusBarOffset,
     * the menu button moves right by the left cutout, and the bottom controls move up by
     * insets.systemWindowInsetBottom. For example, a 16.0 vertical margin and an offset of 24 give a top margin of 40.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Margins are recomputed from dimension resources on each call instead of added to their
        // current values, so repeated inset dispatches don't make them grow.
        val topOffset = resources.getDimension(R.dimen.activity_vertical_margin)
        val cutoutOffset = resources.getDimension(R.dimen.activity_horizontal_margin)
        val startButtonOffset = resources.getDimension(R.dimen.margin_1_5x)
        // The status bar offset is taken from the cutout's top safe inset only. With no cutout it
        // is 0, and the top controls sit at the plain vertical margin.
        val statusBarOffset = insets.displayCutout?.safeInsetTop ?: 0
        val displayCutout = insets.displayCutout
        // The left cutout is read only on API 28 and later. Otherwise the menu button keeps the
        // plain horizontal margin.
        val cutoutSize =
            if (displayCutout != null && Build.VERSION.SDK_INT >= 28) {
                displayCutout.safeInsetLeft
            } else {
                0
            }
        with(binding) {
            showMenuButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = (topOffset + statusBarOffset).toInt()
                marginStart = (cutoutOffset + cutoutSize).toInt()
            }
            broadcastStatusView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = (topOffset + statusBarOffset).toInt()
            }
            selectBroadcastModeTextView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = (topOffset + statusBarOffset).toInt()
            }
            broadcastBottomNavigationView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.systemWindowInsetBottom
            }
            changeBroadcastStateButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The start button sits margin_1_5x above the bottom inset, while the bottom bar
                // and menu container sit exactly on it. For example, a 48-pixel inset and a 12.0
                // offset give 60 for the button and 48 for the other two.
                bottomMargin = (startButtonOffset + insets.systemWindowInsetBottom).toInt()
            }
            menuContainerLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.systemWindowInsetBottom
            }
        }
        return insets
    }

    /**
     * The base handling runs first. Network failures with a code other than -1 open a backend
     * error dialog. Those with -1 show a network message, in a dialog when isStateDialog is set or
     * as a toast otherwise. Every other failure shows a generic toast. In all cases the waiting
     * dialog is dismissed last, which needs init(provider, navigator, modeNavigator) to have run.
     */
    override fun handleFailure(failure: Failure) {
        super.handleFailure(failure)
        Log.e(BroadcastUiContainer::class.java.simpleName, "handleFailure $failure")
        when (failure) {
            is NetworkFailure -> {
                Log.e(
                    BroadcastUiContainer::class.java.simpleName,
                    "handleFailure(NetworkConnection) ${failure.code} ${failure.hashCode()}"
                )
                // takeIf leaves connectionFailure null when the code is -1, which selects the else
                // branch below.
                val connectionFailure = failure.takeIf { it.code != -1 }
                if (connectionFailure != null) {
                    // The failure's original cause must be a BackendException for the cast below
                    // to succeed. The dialog also gets a ContainerAction that points back to this
                    // container.
                    dialogFactory
                        .create(
                            context,
                            BackendErrorDialogSpec(
                                connectionFailure.code,
                                connectionFailure.original as BackendException,
                                ContainerAction(9, this)
                            )
                        )
                        .show()
                } else {
                    // In this branch the code is always -1, so the message ends in " http-1".
                    val errorMessage =
                        context.getString(R.string.network_connection_problems) + " http" + failure.code
                    if (failure.isStateDialog) {
                        // The dialog is themed with AppTheme2 through a ContextThemeWrapper, is
                        // cancelable, and showDialog receives the fullscreen flag.
                        val dialogBuilder = MaterialAlertDialogBuilder(ContextThemeWrapper(context, R.style.AppTheme2))
                        dialogBuilder.setMessage(errorMessage)
                        val okDialogBuilder = dialogBuilder.setPositiveButton(R.string.ok, OkClickListener.INSTANCE)
                        okDialogBuilder.setCancelable(true)
                        okDialogBuilder.showDialog(fullscreen)
                    } else {
                        context.showToast(errorMessage, 1)
                    }
                }
            }

            else -> context.showToastRes(R.string.unknown_connection_problems, 1)
        }
        // Sits outside the when, so a pending wait ends whichever branch ran.
        waitingDialog.dismiss()
    }

    /**
     * Cancels the live-state monitor and puts liveState back to its starting value. When no
     * monitor is running, statusJob is null and only the state is reset.
     */
    fun resetStreamJob() {
        liveState = BroadcastLiveState(1.0f, true)
        statusJob?.cancel()
        statusJob = null
    }

    /**
     * Only the menu button is handled. Any other id falls through the when with no effect.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.show_menu_button -> {
                val mainMenu = mainMenu
                // The button toggles the menu: an open menu is closed, and a closed one is
                // refreshed and then expanded.
                if (mainMenu.isShown) {
                    mainMenu.close()
                } else {
                    // The avatar is reloaded only when the selected platform matches a known one
                    // and differs from the menu's current one. An unknown platform gives null,
                    // takeIf keeps it null, and nothing reloads.
                    val server = Server.all.firstOrNull { it.key == mainMenu.preferences.selectedPlatform }
                    val changedServer = server.takeIf { it != mainMenu.currentServer }
                    if (changedServer != null) {
                        mainMenu.currentServer = changedServer
                        // The menu's preferences must be a PreferencesImpl for this cast. A
                        // missing avatar key yields the empty default, so the !! holds.
                        val avatarUrl = (mainMenu.preferences as AppPreferences).sharedPreferences
                            .getString("current_avatar", "")!!
                        mainMenu.binding.avatarImageView.load(avatarUrl) {
                            transformations(CircleCropTransformation())
                            placeholder(R.drawable.ic_avatar_placeholder)
                        }
                    }
                    // The mode chips are hidden before the sheet expands.
                    mainMenu.modeNavigator.setChipGroupVisible(false)
                    mainMenu.bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    /**
     * The bottom bar's actions: switch the camera, mute or unmute the microphone (its icon follows),
     * turn the flashlight on or off.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_switch_camera -> provider.toggleCamera()
            R.id.action_change_microphone_state -> {
                provider.setMicMuted(!provider.isMicMuted(), binding.changeBroadcastStateButton)
                updateMicrophoneIcon()
            }
            // Any torch value other than On asks for the torch to turn on, and On asks for it to
            // turn off.
            R.id.action_change_flashlight_state ->
                cameraController.setTorch(cameraController.torchState.value != TorchState.On)
        }
        // These are actions, not destinations: no item stays selected.
        return false
    }

    /**
     * Loads settings in the view model's scope, sets up the stream from the stored token, video
     * size and bitrate, then starts the DAS connection. The DAS task runs in GlobalScope, so
     * neither release() nor the view model's scope cancels it.
     */
    fun requestAccessAndDas() {
        val accessToken = preferences.accessToken
        viewModel.settingsUseCase(
            viewModel.viewModelScope, NoParams,
            SettingsResultHandler(viewModel)
        )
        viewModel.setUpStream(preferences.accessToken, preferences.videoSize, preferences.getBitrate())
        val token = preferences.accessToken
        GlobalScope.launch(block = DasConnectTask(dasRepository, token))
    }

    /**
     * The first of the two setup calls, required before init(). It stores the collaborators that
     * init() and the handlers use, makes the waiting dialog that handleFailure dismisses, and
     * subscribes observers for failures, stream toggles and broadcast events, each holding this
     * container.
     */
    fun init(
        provider: BroadcastProvider,
        navigator: Navigator,
        modeNavigator: ModeNavigator
    ) {
        this.provider = provider
        this.navigator = navigator
        this.modeNavigator = modeNavigator
        waitingDialog = dialogFactory.create(context, WaitingDialogSpec())
        observeData(viewModel.failures, FailureObserver(this))
        observeData(viewModel.streamToggles, StreamToggleObserver(this))
        observeData(viewModel.broadcastEvents, BroadcastEventObserver(this))
    }

    /**
     * Looks up each required child in turn. id always holds the id of the view being looked up, so
     * when a lookup returns null the exception names that view. For example, if
     * starting_broadcast_progress_bar is missing, every earlier check passes, id was last set to
     * it, and the message names it.
     */
    override fun inflateBinding(): ViewBinding {
        val view = inflater.inflate(R.layout.view_broadcast, null, false)
        var id = R.id.broadcast_bottom_navigation_view
        val broadcastBottomNavigationView =
            view.findViewById<BottomNavigationView>(R.id.broadcast_bottom_navigation_view)
        if (broadcastBottomNavigationView != null) {
            id = R.id.broadcast_duration_text_view
            val broadcastDurationTextView =
                view.findViewById<TextView>(R.id.broadcast_duration_text_view)
            if (broadcastDurationTextView != null) {
                id = R.id.broadcast_hidden_views_group
                val broadcastHiddenViewsGroup =
                    view.findViewById<Group>(R.id.broadcast_hidden_views_group)
                if (broadcastHiddenViewsGroup != null) {
                    id = R.id.broadcast_mode_fragment_container
                    val broadcastModeFragmentContainer =
                        view.findViewById<FrameLayout>(R.id.broadcast_mode_fragment_container)
                    if (broadcastModeFragmentContainer != null) {
                        id = R.id.broadcast_status_level
                        val broadcastStatusLevel =
                            view.findViewById<ImageView>(R.id.broadcast_status_level)
                        if (broadcastStatusLevel != null) {
                            id = R.id.broadcast_status_view
                            val broadcastStatusView =
                                view.findViewById<LinearLayout>(R.id.broadcast_status_view)
                            if (broadcastStatusView != null) {
                                id = R.id.change_broadcast_state_button
                                val changeBroadcastStateButton =
                                    view.findViewById<BroadcastStateButton>(R.id.change_broadcast_state_button)
                                if (changeBroadcastStateButton != null) {
                                    id = R.id.menu_container_layout
                                    val menuContainerLayout =
                                        view.findViewById<CoordinatorLayout>(R.id.menu_container_layout)
                                    if (menuContainerLayout != null) {
                                        id = R.id.select_broadcast_mode_text_view
                                        val selectBroadcastModeTextView =
                                            view.findViewById<AutoCompleteTextView>(R.id.select_broadcast_mode_text_view)
                                        if (selectBroadcastModeTextView != null) {
                                            id = R.id.show_menu_button
                                            val showMenuButton =
                                                view.findViewById<ImageButton>(R.id.show_menu_button)
                                            if (showMenuButton != null) {
                                                id = R.id.starting_broadcast_progress_bar
                                                val startingBroadcastProgressBar =
                                                    view.findViewById<ProgressBar>(R.id.starting_broadcast_progress_bar)
                                                if (startingBroadcastProgressBar != null) {
                                                    // The layout's root must be a ConstraintLayout for
                                                    // this cast.
                                                    return ViewBroadcastBinding(
                                                        view as ConstraintLayout,
                                                        broadcastBottomNavigationView,
                                                        broadcastDurationTextView,
                                                        broadcastHiddenViewsGroup,
                                                        broadcastModeFragmentContainer,
                                                        broadcastStatusLevel,
                                                        broadcastStatusView,
                                                        changeBroadcastStateButton,
                                                        menuContainerLayout,
                                                        selectBroadcastModeTextView,
                                                        showMenuButton,
                                                        startingBroadcastProgressBar
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
    }

    /**
     * Cancels the coroutine scope, which stops the flashlight collector and any live-state monitor
     * launched in it. Dropping the scope means startStatusJob launches nothing until init() runs
     * again.
     */
    fun release() {
        coroutineJob?.cancel()
        coroutineJob = null
        // The view outlives the screen's view, as the other panels' do: the next slider attaches it.
        detachView()
    }

    /**
     * When enabled, this shows the started controls, starts the duration timer from the provider's
     * elapsed time and starts the live-state monitor. When disabled, it restores the stopped
     * controls and cancels the monitor. The microphone icon is refreshed either way.
     */
    fun onStreamToggled(isEnabled: Boolean) {
        // Runs only while the camera and microphone permissions are still missing
        context.hasPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
            .takeIf { !it }
            ?.let { requestAccessAndDas() }
        updateMicrophoneIcon()
        if (isEnabled) {
            updateControls(true, BroadcastStateButton.State.STARTED)
            startDurationTimer(provider.elapsedTime)
            startStatusJob()
        } else {
            updateControls(false, BroadcastStateButton.State.STOPPED)
            resetStreamJob()
        }
    }

    /**
     * The chosen item is stored as the menu's onClosed action before the sheet is set to hidden,
     * so the action is bound to the menu closing rather than run here.
     */
    override fun onMenuItemSelected(item: MainMenuItem) {
        val mainMenu = mainMenu
        mainMenu.onClosed = MenuItemAction(this, item)
        mainMenu.bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun hideKeyboard(isVisible: Boolean) {
        // softInputAssist is lateinit, so the isInitialized check returns quietly when it was
        // never set. The keyboard is hidden only while it is reported as shown.
        if (::softInputAssist.isInitialized && softInputAssist.isKeyboardShown) {
            imm.hideSoftInputFromWindow(rootView.windowToken, 0)
        }
    }

    override fun updateConfig(config: WidgetInfo) {
        provider.updateWidget(config)
    }

    /**
     * The second setup call, made after init(provider, navigator, modeNavigator) because it uses
     * modeNavigator and provider. It creates the MainScope, builds the main menu into the menu
     * container and fills the mode selector. It wires the bottom bar, buttons and flashlight icon
     * collector, then requests camera and microphone permissions.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun init() {
        coroutineJob = MainScope()

        daAuthController = KoinJavaComponent.get(DaAuthController::class.java)

        with(binding) {
            mainMenu = MainMenu(menuContainerLayout, modeNavigator, preferences).also { mainMenu ->
                mainMenuView = mainMenu.view
                mainMenu.listener = this@BroadcastUiContainer
            }

            selectBroadcastModeTextView.setOverlayMode(fullscreen)
            val mode = preferences.broadcastMode
            selectBroadcastModeTextView.setCompoundDrawablesWithIntrinsicBounds(
                mode.iconRes, 0, R.drawable.ic_arrow_short_down, 0
            )
            selectBroadcastModeTextView.setText(mode.titleRes)
            // Modes are listed with the stored one first. With SCREEN stored, the list is reversed
            // to SCREEN, CAMERA, and with CAMERA stored it stays CAMERA, SCREEN.
            var modes = listOf(BroadcastMode.CAMERA, BroadcastMode.SCREEN)
            val adapterContext = selectBroadcastModeTextView.context
            val selectedMode = preferences.broadcastMode
            if (preferences.broadcastMode != BroadcastMode.CAMERA) {
                modes = modes.reversed()
            }
            selectBroadcastModeTextView.setAdapter(
                BroadcastModeAdapter(
                    adapterContext,
                    R.layout.item_broadcast_mode,
                    selectedMode,
                    modes
                )
            )

            // Touches and item clicks on the mode selector go to helper classes that receive both
            // the binding and this container.
            selectBroadcastModeTextView.setOnTouchListener(
                ModeTouchListener(this, this@BroadcastUiContainer)
            )
            selectBroadcastModeTextView.onItemClickListener =
                ModeItemClickListener(1, this, this@BroadcastUiContainer)
            // Removing the bottom bar's own inset listener leaves its bottom inset to the margin
            // set in onApplyWindowInsets.
            broadcastBottomNavigationView.setOnApplyWindowInsetsListener(null)

            broadcastBottomNavigationView.setOnNavigationItemSelectedListener(this@BroadcastUiContainer)

            if (broadcastBottomNavigationView.menu.findItem(R.id.action_change_microphone_state) != null) {
                updateMicrophoneIcon()
            }

            showMenuButton.setOnClickListener(this@BroadcastUiContainer)
            // The start button and the status view share one ClickAction type, told apart by the
            // number given with each.
            changeBroadcastStateButton.setClickAction(ClickAction(2, this@BroadcastUiContainer))
            broadcastStatusView.setClickAction(ClickAction(3, this@BroadcastUiContainer))

            // Both icons are loaded once here and handed to the collector, which runs in
            // coroutineJob and ends when release() cancels it. The menu item is passed as found,
            // even if the lookup returned null.
            val flashlightItem =
                broadcastBottomNavigationView.menu.findItem(R.id.action_change_flashlight_state)
            val flashlightOffIcon = resources.getDrawable(R.drawable.ic_flashlight_off, null)
            val flashlightOnIcon = resources.getDrawable(R.drawable.ic_flashlight_on, null)
            coroutineJob?.launch(
                block = FlashlightStateCollector(
                    this@BroadcastUiContainer,
                    flashlightItem,
                    flashlightOffIcon,
                    flashlightOnIcon
                )
            )
        }
        // Asked every time: granted ones answer at once and set up the stream, missing ones are asked for.
        provider.requestPermissions(
            arrayOf(
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
            ),
            ContainerAction(8, this)
        )
    }

    /**
     * Cancels any previous monitor first, so at most one LiveStateMonitor runs from here. When
     * coroutineJob is null, before init() or after release(), nothing is launched and statusJob
     * stays null.
     */
    fun startStatusJob() {
        resetStreamJob()
        statusJob = coroutineJob?.launch(block = LiveStateMonitor(this))
    }

    /**
     * While live, the menu button and mode selector are hidden, the status view is shown and the
     * first bottom bar item is disabled. Stopped is the reverse. Without a state argument, the
     * button is set to STOPPED.
     */
    fun updateControls(
        isEnabled: Boolean,
        onState: BroadcastStateButton.State = BroadcastStateButton.State.STOPPED
    ) {
        with(binding) {
            showMenuButton.visibility = if (!isEnabled) View.VISIBLE else View.GONE
            selectBroadcastModeTextView.visibility = if (!isEnabled) View.VISIBLE else View.GONE
            broadcastBottomNavigationView.menu.getItem(0).isEnabled = !isEnabled
            broadcastStatusView.visibility = if (isEnabled) View.VISIBLE else View.GONE
            changeBroadcastStateButton.setState(onState)
        }
    }

    /**
     * Carries the live state and the failure reason together in its message, in the form "<live
     * state>, reason: <reason>".
     */
    class StreamFailedException(
        streamFailedReason: StreamFailedReason,
        broadcastLiveState: BroadcastLiveState
    ) : Exception(
        "$broadcastLiveState, reason: $streamFailedReason"
    )
}
