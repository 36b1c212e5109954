/*
 * Runs the camera broadcast screen. It binds to CameraBroadcastService in onStart. Once connected,
 * it gives the service this fragment as its broadcastFragment, starts the camera and restores
 * widgets into widgetsLayout. onStop takes those widgets off the service, clears the renderer
 * surface and unbinds. Three panels (activity, broadcast, scene editor) are created in onCreate,
 * initialized in onCreateView, wired to the mode slider and chips in onViewCreated, released in
 * onDestroyView and destroyed in onDestroy, and they call back through the interfaces this class
 * implements. Broadcast control, mic muting and widget changes all go through broadcastService, so
 * they only act between onServiceConnected and onStop.
 */
package com.quatenia.studio.features.broadcast.camera

import android.content.ComponentName
import android.content.Context
import android.app.Activity
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.quatenia.studio.ActivityPanel
import com.quatenia.studio.AlertDialogFactory
import com.quatenia.studio.BackgroundPermission
import com.quatenia.studio.BaseFragment
import com.quatenia.studio.BroadcastError
import com.quatenia.studio.AbstractComponent as BroadcastFailure
import com.quatenia.studio.BroadcastFragmentRef
import com.quatenia.studio.features.common.model.Broadcast as BroadcastInfo
import com.quatenia.studio.BroadcastMenuController
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.da.studio_core.common.interactor.SendStopBroadcastEventUseCase.Params as BroadcastNotification
import com.quatenia.studio.BroadcastStateListener
import com.gitlab.aldato.libgstreaming.SceneWidget as BroadcastWidget
import com.quatenia.studio.BuildConfig
import com.quatenia.studio.Dao
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashLogger
import com.quatenia.studio.EditorPanel
import com.quatenia.studio.ModeChangeListener
import com.quatenia.studio.ModeNavigator
import com.quatenia.studio.Orientation
import com.quatenia.studio.OverlayPermissionDialog
import com.quatenia.studio.PanelMode
import com.quatenia.studio.core.platform.view.widget.SceneImageViewWidget2 as PanelWidgetView
import com.quatenia.studio.PermissionRationaleDialog
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import com.quatenia.studio.ReviewRequestListener as ReviewFlowListener
import com.quatenia.studio.core.platform.view.widget.SceneWebViewWidget as SimpleWidgetView
import com.quatenia.studio.core.platform.view.widget.SceneWebViewWidget as WebWidget
import com.quatenia.studio.WidgetRestorer
import com.quatenia.studio.core.component.service.StreamingService
import androidx.core.content.ContextCompat
import com.quatenia.studio.getAll
import com.quatenia.studio.replaceAll
import com.quatenia.studio.toWidgetEntity
import com.quatenia.studio.EditableWidget as WidgetView
import com.quatenia.studio.update
import com.quatenia.studio.core.platform.view.widget.camera.CameraController
import com.quatenia.studio.databinding.FragmentCameraBroadcastBinding
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer
import com.quatenia.studio.features.common.model.WidgetInfo
import org.kodein.di.erased.instance as instanceOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.google.android.play.core.review.ReviewManagerFactory
import com.my.tracker.MyTracker

/**
 * One instance serves as the ServiceConnection passed to bindService, as the chip listener and as
 * the fragment reference handed to all three panels in onCreate and onCreateView.
 */
class CameraBroadcastFragment : BaseFragment<FragmentCameraBroadcastBinding>(),
    CompoundButton.OnCheckedChangeListener,
    ViewTreeObserver.OnWindowFocusChangeListener,
    ServiceConnection,
    BroadcastStateListener,
    BroadcastFragmentRef,
    ModeChangeListener,
    ModeNavigator {

    /**
     * The fragment is registered for window focus changes in onStart and removed in onStop, but it
     * ignores every focus change.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {}

    /**
     * Set in onServiceConnected and cleared in onStop and onServiceDisconnected; each method below
     * checks it for null before reaching the service.
     */
    var broadcastService: CameraBroadcastService? = null
    /**
     * Held from requestPermissions until permissionsLauncher returns and never cleared; a newer
     * request overwrites it.
     */
    private var onPermissionsGranted: (() -> Unit)? = null

    private val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val onResult = { granted: Boolean -> if (granted) onPermissionsGranted?.invoke() }
            // Starts true and is ANDed with each entry, so one denial makes it false; an empty
            // result map keeps it true and the callback still runs.
            var allGranted = true
            for ((permission, granted) in result) {
                allGranted = allGranted && granted
                // Granted entries are skipped. Denied ones where the system would still show its
                // own rationale are skipped too, having already set allGranted to false.
                if (granted) continue
                if (shouldShowRequestPermissionRationale(permission)) continue
                // The first denial with no system rationale left (for example a permanent denial)
                // gets this app's rationale dialog instead.
                this.dialogFactory.create(
                    requireContext(),
                    PermissionRationaleDialog(
                        "",
                        { allGranted = false },
                        { allGranted = false }
                    )
                ).show()
                // Returning here leaves the remaining entries unread and never reaches onResult,
                // so onPermissionsGranted is not called for this request.
                return@registerForActivityResult
            }
            // The stored callback runs only when every requested permission was granted; otherwise
            // nothing is called.
            onResult(allGranted)
        }
    /**
     * The result is forwarded whatever its result code, and it is dropped if no service is bound.
     * A granted capture leaves for the screen broadcast, StreamingService's overlay, started as
     * the onboarding's last button starts it, with this activity finished.
     */
    private val mediaProjectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            broadcastService?.startScreenCapture(result)
            if (result.resultCode == Activity.RESULT_OK) {
                val activity = requireActivity()
                // ContextCompat uses startForegroundService on API 26 and later and plain
                // startService before that.
                ContextCompat.startForegroundService(activity, Intent(activity, StreamingService::class.java))
                // Finishing the activity runs this fragment's onStop, which unbinds
                // CameraBroadcastService; finishAndRemoveTask also takes the task out of the
                // recents list.
                activity.finishAndRemoveTask()
            }
        }

    /**
     * These dependencies are resolved lazily through Kodein on first access, not when the fragment
     * is constructed.
     */
    private val mediaProjectionManager: MediaProjectionManager by instanceOf()
    private val preferences: Preferences by instanceOf()
    private val dialogFactory: AlertDialogFactory by instanceOf()
    /**
     * Fetched by the tag "real_display_size" and exposed unchanged through realDisplaySize.
     */
    private val displaySize: Point by instanceOf("real_display_size")
    private val cameraController: CameraController by instanceOf()
    private val dao: Dao by instanceOf()

    /**
     * When set, onStop passes it to the service's removeWidget along with the widgets in
     * widgetsLayout.
     */
    var widgetView: WebWidget? = null

    /**
     * Created in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var broadcastUiContainer: BroadcastUiContainer

    /**
     * Created after broadcastUiContainer, which its constructor receives.
     */
    private lateinit var sceneEditorUiContainer: EditorPanel
    private lateinit var activityUiContainer: ActivityPanel


    /**
     * The isPressed check lets only user taps through, so the chip checks that showMode makes in
     * code do not call setMode a second time. Each branch also returns if the slider already shows
     * that panel.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) return
        when (buttonView.id) {
            R.id.show_activity_chip -> {
                if (binding.broadcastModeSlider.showed == PanelMode.ACTIVITY) return
                binding.broadcastModeSlider.setMode(PanelMode.ACTIVITY)

            }
            R.id.show_broadcast_chip -> {
                if (binding.broadcastModeSlider.showed == PanelMode.BROADCAST) return

                binding.broadcastModeSlider.setMode(PanelMode.BROADCAST)

            }
            R.id.show_editor_chip -> {
                if (binding.broadcastModeSlider.showed == PanelMode.EDITOR) return
                binding.broadcastModeSlider.setMode(PanelMode.EDITOR)

            }
        }
    }

    /**
     * Hides or shows the whole chip group, so no mode chip can be tapped while it is hidden.
     */
    override fun setChipGroupVisible(visible: Boolean) {
        binding.broadcastModeChipGroup.isVisible = visible
    }

    override fun onStart() {
        super.onStart()
        // This is paired with the removal in onStop, so each start and stop adds and removes
        // exactly one registration.
        binding.root.viewTreeObserver.addOnWindowFocusChangeListener(this)
        // BIND_AUTO_CREATE creates the CameraBroadcastService if it is not running yet; it lives
        // while the screen is bound.
        Intent(requireContext(), CameraBroadcastService::class.java).also { intent ->
            requireContext().bindService(intent, this, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Widgets are detached from the service before removeAllViews runs, because afterwards no
     * children would be left to find. The service references are cleared before unbindService.
     */
    override fun onStop() {
        super.onStop()
        binding.root.viewTreeObserver.removeOnWindowFocusChangeListener(this)
        // Only children that are BroadcastWidget instances are removed from the service; other
        // view types are skipped.
        binding.widgetsLayout.children.filterIsInstance<BroadcastWidget>().forEach {
            broadcastService?.removeWidget(it)
        }
        // Emptying the layout lets onServiceConnected restore the widgets on the next start
        // without duplicating views.
        binding.widgetsLayout.removeAllViews()
        widgetView?.let { broadcastService?.removeWidget(it) }
        broadcastService?.let {
            // Releases the renderer's output surface while the view is stopped.
            it.broadcaster.renderer.setSurface(null)
        }
        // Drops the service's back-reference so the service no longer points at a stopped
        // fragment.
        broadcastService?.broadcastFragment = null
        // onServiceDisconnected is not called after an explicit unbindService, so the field has to
        // be cleared here.
        broadcastService = null
        broadcastUiContainer.animator?.cancel()
        broadcastUiContainer.durationTimer?.cancel()
        // This matches the bindService in onStart. A service that was only bound and never started
        // ends once its last client unbinds.
        requireContext().unbindService(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The add and edit pages return a WidgetInfo through this back-stack entry's
        // savedStateHandle. Observing with viewLifecycleOwner ties both observers to the view's
        // lifetime.
        navController.currentBackStackEntry?.let {
            it.savedStateHandle?.let { store ->
                store.getLiveData<WidgetInfo>("com.quatenia.studio.KEY_WEB_WIDGET_CONFIG")
                    .observe(viewLifecycleOwner) { config ->
                        // The add page's new widget joins the stored scene before the service's
                        // restorer reads it (the screen's views were dropped when the page opened).
                        store.remove<WidgetInfo>("com.quatenia.studio.KEY_WEB_WIDGET_CONFIG")
                        // The main thread waits here until the stored list (all existing entities
                        // plus the new one) has been written. The write is therefore finished
                        // before addWidget runs and before any later restore reads it.
                        runBlocking(Dispatchers.IO) { dao.replaceAll(dao.getAll() + config.toWidgetEntity()) }
                        // The view is built here but only attached if a service is bound at this
                        // moment.
                        addWidget(config)
                    }
                // This key stays in the handle after delivery, so a recreated view's observer
                // receives the last edited config again and reapplies it.
                store.getLiveData<WidgetInfo>("com.quatenia.studio.KEY_CHANGED_WEB_WIDGET_CONFIG")
                    .observe(viewLifecycleOwner) { config ->
                        updateWidget(config)
                    }
            }
        }
        val vb = binding
        // Returns the insets untouched; this listener replaces the root view's own inset handling.
        ViewCompat.setOnApplyWindowInsetsListener(vb.root) { _, insets -> insets }
        // The menu controller works on the root view and points back to the broadcast panel, which
        // keeps it as menuController.
        broadcastUiContainer.let { container ->
            container.menuController = BroadcastMenuController(binding.root).also {
                it.uiContainer = container
            }
        }
        vb.showEditorChip.setOnCheckedChangeListener(this)
        vb.showBroadcastChip.setOnCheckedChangeListener(this)
        vb.showActivityChip.setOnCheckedChangeListener(this)
        // The panels are attached to the slider before any toolbar is initialized.
        binding.broadcastModeSlider.attachPanels(broadcastUiContainer, sceneEditorUiContainer, activityUiContainer)
        broadcastUiContainer.initToolbars()
        sceneEditorUiContainer.initToolbars()
        activityUiContainer.initToolbars()

        // Runs only on a fresh creation, not after a configuration change or a state restore, so
        // the review check is made once per new screen.
        if (savedInstanceState == null) {
            val prefs = preferences
            val activity = requireActivity()
            // O_MR1 is API 27, so this requires API 28 or higher, and only in non-debug builds.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && !BuildConfig.DEBUG) {
                // The cast throws ClassCastException if the injected Preferences is another
                // implementation.
                val sharedPreferences = (prefs as PreferencesImpl).sharedPreferences
                // Ask for a review once enough time was spent and the postponed date has passed
                if (sharedPreferences.getLong("rate_total_time", 0L) >= 30 &&
                    System.currentTimeMillis() >= sharedPreferences.getLong("next_rate_time", 0L)
                ) {
                    // requestReviewFlow is asynchronous; ReviewFlowListener handles its completion
                    // with the preferences, activity and manager, and an empty trailing lambda.
                    val reviewManager = ReviewManagerFactory.create(activity)
                    val request = reviewManager.requestReviewFlow()
                    request.addOnCompleteListener(ReviewFlowListener(prefs, activity, reviewManager) {})
                }
            }
        }
    }

    override fun onModeChanged(v: Boolean) {
    }

    /**
     * Panels are created once per fragment instance, so they outlive the view. The order matters:
     * activityUiContainer goes into BroadcastUiContainer, which in turn goes into EditorPanel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityUiContainer = ActivityPanel(requireContext(), this, dialogFactory)
        broadcastUiContainer =
            BroadcastUiContainer(requireContext(), this, dialogFactory, activityUiContainer, false)
        sceneEditorUiContainer =
            EditorPanel(requireContext(), this, broadcastUiContainer, dialogFactory, false)
    }

    /**
     * super.onCreateView inflates the binding. Each panel then gets the fragment and navController
     * through the three-argument init, followed by the no-argument init.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val e = navController
        with(activityUiContainer) {
            init(this@CameraBroadcastFragment, e, this@CameraBroadcastFragment)
        }
        with(broadcastUiContainer) {
            init(this@CameraBroadcastFragment, e, this@CameraBroadcastFragment)
        }
        with(sceneEditorUiContainer) {
            init(this@CameraBroadcastFragment, e, this@CameraBroadcastFragment)
        }
        activityUiContainer.init()
        broadcastUiContainer.init()
        sceneEditorUiContainer.init()
        return view
    }
    /**
     * Per-view cleanup mirrors onCreateView, while destroy in onDestroy mirrors the construction
     * in onCreate.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activityUiContainer.release()
        broadcastUiContainer.release()
        sceneEditorUiContainer.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityUiContainer.destroy()
        broadcastUiContainer.destroy()
        sceneEditorUiContainer.destroy()
    }

    override val realDisplaySize: Point get() = displaySize

    /**
     * Returns 0 when no service is bound; stopBroadcast also resets the start time to 0 after
     * reporting.
     */
    override val elapsedTime: Long get() = broadcastService?.startTimeMillis ?: 0

    /**
     * Returns the broadcaster's statusFlow, or null while no service is bound.
     */
    override fun getStreamStatus() = broadcastService?.run {
        val manager = broadcaster
        manager.statusFlow
    }

    override fun getOrientation() = Orientation.of(resources.configuration.orientation)

    /**
     * The overlay permission is checked first and the background permission second. Only when both
     * are granted is SCREEN stored and the screen-capture prompt launched. Each failed check shows
     * one dialog whose action does nothing.
     */
    override fun requestBroadcastMode(mode: BroadcastMode) {
        if (Settings.canDrawOverlays(requireContext())) {
            if (BackgroundPermission.isGranted(requireContext().applicationContext)) {
                // Stored before the user answers the capture prompt, so the mode stays SCREEN even
                // if capture is refused.
                preferences.broadcastMode = BroadcastMode.SCREEN
                mediaProjectionLauncher.launch(mediaProjectionManager.createScreenCaptureIntent())
            } else {
                dialogFactory.create(
                    requireContext(),
                    OverlayPermissionDialog(
                        getString(R.string.system_permission_background),
                        { }
                    )
                ).show()
            }
        } else {
            dialogFactory.create(
                requireContext(),
                OverlayPermissionDialog(
                    getString(R.string.system_permission_overlay),
                    { }
                )
            ).show()
        }
    }

    /**
     * Calling this while the stream runs throws IllegalStateException via error(). Tags and both
     * listeners are set before connect, so they are in place when the connection reports back.
     */
    override fun startBroadcast(
        broadcast: BroadcastInfo,
        widgetGroups: List<String>,
        onStarted: () -> Unit,
        onFailed: (BroadcastFailure) -> Unit
    ) {
        broadcastService?.let { service ->
            if (service.broadcaster.streamStatus.running) {
                error("Broadcast already started")
            }
            service.streamTags = widgetGroups
            service.connectedListener = onStarted
            service.stateListener = onFailed
            // The output size is updated from the stream URI before connecting.
            service.broadcaster.updateOutputSize(broadcast.streamUri)
            service.connect(broadcast)
        } ?: let {
            // Without a bound service, the failure is logged and onFailed receives BroadcastError
            // right away.
            Log.e("CameraBroadcastFragment", "There is no service connected to start broadcast")
            onFailed(BroadcastError)
        }
    }

    /**
     * Returns without calling onStopped when no service is bound or nothing is running.
     */
    override fun stopBroadcast(onStopped: (broadcastTime: Long) -> Unit) {
        val service = broadcastService
        if (service == null) {
            CrashLogger.getInstance().log("Trying to stop broadcast but broadcastService is null")
            Log.e("CameraBroadcastFragment", "Trying to stop broadcast but broadcastService is null")
            return
        }
        if (!service.broadcaster.streamStatus.running) {
            CrashLogger.getInstance().log("Trying stop broadcast is not running")
            return
        }
        // Stops the heartbeat first, then records the event and sends the stop notice with the
        // service's streamId before tearing down the stream.
        service.heartbeatTimer?.cancel()
        MyTracker.trackEvent(
            "STREAM_STOPPED", listOf(
                Pair("translation_id", ""),
                Pair("platform_type", ""),
                Pair("width", (0).toString()),
                Pair("height", (0).toString()),
                Pair("fps", (0).toString())
            ).toMap()
        )
        service.sendStopBroadcast.run(
            BroadcastNotification(
                service.streamId
            )
        )
        // Finds the service's active notification posted under id Int.MAX_VALUE. It renames that
        // notification's first action and re-posts it under the same id, replacing the shown one.
        val notification = service.notificationManager
            .activeNotifications.find { n -> n.id == Int.MAX_VALUE }
        if (notification != null) {
            notification.notification.actions[0].title = service.getString(R.string.close_app)
            service.notificationManager.notify(Int.MAX_VALUE, notification.notification)
        }
        service.broadcaster.streamStatus.stop()
        service.broadcaster.disconnect()

        // The duration is measured from the stored start time: a start at 1,000 ms stopped at
        // 61,000 ms gives 60,000 ms.
        val broadcastDuration = (System.currentTimeMillis() - service.startTimeMillis)
        onStopped(broadcastDuration)
        // Reset after the callback, so elapsedTime reads 0 from here on.
        service.startTimeMillis = 0L
    }

    override fun isMicMuted(): Boolean {
        // Reports not muted while no service is bound.
        return broadcastService?.audioMixer?.primaryParam?.muted ?: false
    }

    override fun getMicIconRes(muted: Boolean): Int {
        return if (muted) R.drawable.ic_microphone_off else R.drawable.ic_microphone_on
    }

    override fun setMicMuted(muted: Boolean, broadcastButton: View) {
        if (broadcastService == null) {
            Log.w("CameraBroadcastFragment", "Can't mute/unmute mic without broadcast service")
            return
        }
        // Mutes or unmutes the audio mixer's primary input; the broadcastButton view is not used.
        broadcastService!!.audioMixer.primaryParam.muted = muted
    }

    /**
     * The callback is stored before launching so the result handler can find it.
     */
    override fun requestPermissions(permissions: Array<String>, onGranted: () -> Unit) {
        onPermissionsGranted = onGranted
        permissionsLauncher.launch(permissions)
    }

    override fun toggleCamera() {
        cameraController.toggle()
    }

    /**
     * The first back press closes an open main menu; otherwise the activity finishes.
     */
    override fun onBackPressed() {
        if (broadcastUiContainer.mainMenu.isShown) broadcastUiContainer.mainMenu.close() else requireActivity().finish()
    }

    /**
     * Sets or clears the keep-screen-on window flag on the host activity's window.
     */
    override fun setKeepScreenOn(keepScreenOn: Boolean) {
        val window = requireActivity().window
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * The view class is picked by the ordinal of config.type. Ordinals 0, 1 and 3 all build
     * SceneWebViewWidget, since both aliases name that class, and ordinal 3 adds a false argument.
     * Ordinal 2 builds SceneImageViewWidget2, and any other ordinal throws.
     */
    override fun addWidget(config: WidgetInfo) {
        val context = requireContext()
        val view: View
        val widget: BroadcastWidget
        when (config.type.ordinal) {
            0, 1 -> {
                val simpleWidget = SimpleWidgetView(context, config)
                view = simpleWidget
                widget = simpleWidget
            }
            2 -> {
                val panelWidget = PanelWidgetView(context, config)
                view = panelWidget
                widget = panelWidget
            }
            3 -> {
                val webWidget = WebWidget(context, config, false)
                view = webWidget
                widget = webWidget
            }
            else -> throw IllegalAccessException("Unknown widget type ${config.type}")
        }
        // Inside run the service is the receiver, so the view joins the layout and the widget is
        // registered with the service. Without a bound service the built view is dropped.
        broadcastService?.run {
            binding.widgetsLayout.addView(view)
            addWidget(widget)
        }
    }

    override fun updateWidget(config: WidgetInfo) {
        // Every child is cast to BroadcastWidget while searching, so a child of another type
        // throws ClassCastException; the first child whose wid matches config.id is used.
        val widgetView = binding.widgetsLayout.children
            .firstOrNull { (it as BroadcastWidget).wid == config.id }
        if (widgetView == null) {
            Log.e(
                "CameraBroadcastFragment",
                "Widget not found in widgetsLayout, id:${config.id}, type: ${config.type}"
            )
        }
        (widgetView as? WidgetView)?.update(config)
    }

    override fun removeWidget(config: WidgetInfo) {
        val widgetView = binding.widgetsLayout.children
            .firstOrNull { (it as BroadcastWidget).wid == config.id }
        if (widgetView == null) {
            Log.e("CameraBroadcastFragment", "Widget not found for config: $config")
            return
        }
        binding.widgetsLayout.removeView(widgetView)
        broadcastService?.removeWidget(widgetView as BroadcastWidget)
    }

    /**
     * Fixes the activity's requested orientation to whichever orientation the configuration
     * currently reports.
     */
    override fun updateOrientation() {
        when (getOrientation()) {
            Orientation.LANDSCAPE -> requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Orientation.PORTRAIT -> requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * The chip is checked in code, which onCheckedChanged ignores because the chip is not pressed,
     * so the slider is set directly here.
     */
    override fun showMode(mode: PanelMode) {
        when (mode) {
            PanelMode.BROADCAST -> {
                binding.broadcastModeChipGroup.check(R.id.show_broadcast_chip)
                binding.broadcastModeSlider.setMode(PanelMode.BROADCAST)
            }
            PanelMode.EDITOR -> {
                binding.broadcastModeChipGroup.check(R.id.show_editor_chip)
                binding.broadcastModeSlider.setMode(PanelMode.EDITOR)
            }
            PanelMode.ACTIVITY -> {
                binding.broadcastModeChipGroup.check(R.id.show_activity_chip)
                binding.broadcastModeSlider.setMode(PanelMode.ACTIVITY)
            }
        }
    }

    /**
     * The binder is cast to CameraBroadcastService.LocalBinder to reach the service instance
     * directly. The back-reference is set and the camera started before widgets are restored.
     */
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val binder = (service as CameraBroadcastService.LocalBinder).broadcastService
        this.broadcastService = binder
        binder.broadcastFragment = this@CameraBroadcastFragment
        cameraController.start()
        val restorer = WidgetRestorer(binder, this@CameraBroadcastFragment)
        // When widgetsLayout has not been laid out yet, restore is posted to run after the pending
        // layout pass.
        if (binding.widgetsLayout.isLaidOut) restorer.restore()
        else binding.widgetsLayout.post { restorer.restore() }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Called only when the service's connection is lost, such as when its process dies, not on
        // unbindService.
        this.broadcastService = null
    }

    override fun onStopped() {
    }

    /**
     * The callback is stored, then a document picker limited to the given MIME type is opened.
     */
    override fun getPicture(mimeType: String, onResult: (result: Uri) -> Unit) {
        Log.e("CameraBroadcastFragment", "getPicture")
        onUriPicked = onResult
        openDocumentLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            Log.e("CameraBroadcastFragment", "getPicture 1")
            type = mimeType
        })
    }

    private var onUriPicked: ((uri: Uri) -> Unit)? = null

    /**
     * A cancelled picker returns no data intent, so nothing is called. A data intent without a Uri
     * throws at the !! operator, and the stored callback is never cleared.
     */
    private val openDocumentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.let { intent -> onUriPicked?.invoke(intent.data!!) }
        }

    /**
     * Inflates the layout with the fragment's layoutInflater and no parent view.
     */
    override fun createBinding(): ViewBinding {
        return FragmentCameraBroadcastBinding.inflate(layoutInflater)
    }
}
