/*
 * Runs a screen broadcast as a foreground service and owns the floating overlay that controls it.
 * onCreate posts the status notification, builds a ScreenBroadcastOverlay with its three panels
 * and window views, and registers this service with a new BroadcastConnectionManager. Intents
 * arriving at onStartCommand then create the MediaProjection, toggle the overlay or the broadcast,
 * or hand widget configs to the editor panel. When the manager reports onConnected, the encoder
 * starts with the projection's audio, a start request is sent and a heartbeat timer begins. The
 * START intent with a valid projection result must come before onConnected, which unwraps
 * mediaProjection with !!.
 */
package com.quatenia.studio.features.broadcast.screen

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.service.notification.StatusBarNotification
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quatenia.studio.ActivityPanel
import com.quatenia.studio.AppFlags
import com.quatenia.studio.AudioConfig
import com.quatenia.studio.BaseService
import com.quatenia.studio.BroadcastConnection
import com.quatenia.studio.BroadcastConnectionManager
import com.quatenia.studio.BroadcastControls
import com.quatenia.studio.BroadcastFailure
import com.quatenia.studio.BroadcastMode
import com.quatenia.studio.ConnectionFailReason
import com.quatenia.studio.EditorPanel
import com.quatenia.studio.FrameListener
import com.quatenia.studio.GlColor
import com.quatenia.studio.HeartbeatTask
import com.quatenia.studio.OverlayTouchListener
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.quatenia.studio.ScreenBroadcastOverlay
import com.quatenia.studio.SendHeartbeatBroadcast
import com.quatenia.studio.SendStartBroadcast
import com.quatenia.studio.SendStopBroadcast
import com.quatenia.studio.ServiceAlertDialogFactory
import com.quatenia.studio.ServiceFrameCallback
import com.quatenia.studio.StartBroadcastRequest
import com.quatenia.studio.SystemUiWatcher
import com.quatenia.studio.VideoConfig
import com.quatenia.studio.ViewScreenBroadcastOverlayBinding
import com.quatenia.studio.ViewScreenBroadcastOverlayOnboardingBinding
import com.quatenia.studio.WidgetLayoutController
import com.quatenia.studio.WidgetParams
import com.quatenia.studio.attachTo
import com.quatenia.studio.setOnSafeClickListener
import com.quatenia.studio.toPixels
import com.quatenia.studio.toWidgetInfo
import com.quatenia.studio.core.platform.view.widget.camera.CameraController
import com.quatenia.studio.features.broadcast.MediaProjPermissionsRequestActivity
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer
import com.quatenia.studio.features.editor.WidgetLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.my.tracker.MyTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.KodeinTrigger
import org.kodein.di.generic.instance
import java.util.Timer
import java.util.UUID
import kotlin.math.abs

/**
 * Registered in connectionManager.connections under its own class key, so the manager can call
 * onConnected and onConnectionFailed on it. The overlay, projection, frame listener and heartbeat
 * timer are held here and released in onDestroy.
 */
class ScreenBroadcastService : BaseService(), BroadcastConnection {

    companion object {

        /**
         * One id is shared by notify, startForeground and the id lookups in
         * ACTION_CHANGE_OVERLAY_VISIBILITY and onConnected. Those lookups find the notification
         * only because all of them use this same constant.
         */
        private const val BROADCAST_STATUS_NOTIFICATION_ID = 2147483646

        /**
         * Companion field, so it can be read without a service instance; onCreate sets it to true
         * and onDestroy sets it to false.
         */
        var isRunning = false

        /**
         * Sends the START action with the projection ActivityResult. onStartCommand unwraps this
         * extra and its data with !!, so both must be present.
         */
        fun start(context: Context, projActivityResult: ActivityResult) {
            context.startService(
                Intent(context, ScreenBroadcastService::class.java)
                    .setAction("com.quatenia.studio.ACTION_START_BROADCAST_SERVICE")
                    .putExtra("PROJ_ACTIVITY_RESULT", projActivityResult)
            )
        }
    }

    override val kodeinTrigger = KodeinTrigger()

    private val mediaProjectionManager: MediaProjectionManager by instance()
    val notificationManager: NotificationManager by instance()
    val preferences: Preferences by instance()
    private val dialogFactory: ServiceAlertDialogFactory by instance()
    private val sendStartBroadcast: SendStartBroadcast by instance()
    private val sendHeartbeatBroadcast: SendHeartbeatBroadcast by instance()
    private val sendStopBroadcast: SendStopBroadcast by instance()
    private val cameraController: CameraController by instance()

    /**
     * Both pending intents are created in onCreate with request code 0. They stay distinct because
     * their intents differ by action. ACTION_CHANGE_APP_BROADCAST_STATE cancels both before
     * stopping the service.
     */
    private lateinit var changeAppBroadcastStatePendingIntent: PendingIntent
    private lateinit var changeOverlayVisibilityPendingIntent: PendingIntent
    /**
     * Invoked on the Main dispatcher from onConnected; a null value is only logged.
     */
    var onStartedCallback: (() -> Unit)? = null
    /**
     * Invoked on Main from onConnectionFailed with the ConnectionFailReason, so that reason type
     * must be usable as a BroadcastFailure.
     */
    var onFailedCallback: ((BroadcastFailure) -> Unit)? = null
    /**
     * Read with !! in onConnected, so it must be set before a connection succeeds.
     */
    var tags: List<String>? = null
    /**
     * Both of these are set anew on every onConnected. The id is a fresh random UUID each time.
     */
    var broadcastStartTime: Long = 0
    var broadcastId: String = ""
    /**
     * Replaced on each onConnected after the old timer is cancelled, so at most one heartbeat
     * timer runs; onDestroy cancels it.
     */
    private var heartbeatTimer: Timer? = null
    private var overlay: ScreenBroadcastOverlay? = null
    private var mediaProjection: MediaProjection? = null

    /**
     * These two are cleared together by releaseVirtualDisplay.
     */
    private var frameListener: FrameListener? = null
    private var virtualDisplay: VirtualDisplay? = null

    /**
     * Gains and mute states are set once in onCreate and passed into the AudioConfig on each
     * onConnected.
     */
    private val audioVolumes: BroadcastControls = BroadcastControls()

    /**
     * Dispatches on the intent action. onCreate has already built the overlay by the time this
     * first runs, so the overlay!! unwraps below expect it to be set.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        FirebaseCrashlytics.getInstance().log("ScreenBroadcastService onStartCommand called: ${intent?.action ?: "noaction"}, flags: $flags, startId: $startId")

        when (intent?.action) {

            "com.quatenia.studio.ACTION_START_BROADCAST_SERVICE" -> {
                // Throws if the extra is missing, because of the !!.
                val result = intent!!.getParcelableExtra<ActivityResult>("PROJ_ACTIVITY_RESULT")!!
                FirebaseCrashlytics.getInstance().log("ScreenBroadcastService mediaProjection creating")
                try {
                    // result.data must be non-null here. A null return is only logged, and
                    // onConnected would then fail on mediaProjection!!.
                    mediaProjection = mediaProjectionManager.getMediaProjection(result.resultCode, result.data!!)

                    if (mediaProjection == null) {
                        Log.e("ScreenBroadcastService", "Permissions not granted, mediaProjection is null")
                        FirebaseCrashlytics.getInstance().log("MediaProjection not created!")
                    } else {
                        FirebaseCrashlytics.getInstance().log("ScreenBroadcastService mediaProjection created")
                    }
                } catch (e: Exception) {
                    // On any exception the overlay falls back to camera mode, so screen mode is
                    // not left selected without a projection.
                    overlay?.changeBroadcastMode(BroadcastMode.CAMERA)
                    Log.e("ScreenBroadcastService", e.toString())
                    FirebaseCrashlytics.getInstance().log(e.toString())
                }
            }

            "com.quatenia.studio.ACTION_STOP_BROADCAST_SERVICE" -> {
                stopService()
            }

            "com.quatenia.studio.ACTION_PICTURE_URI" -> {
                // Forwards the parsed "picture_uri" extra to the overlay's callback; nothing
                // happens when no callback is set.
                val screenOverlay = overlay!!
                val extras = intent!!.extras!!
                val uri = Uri.parse(extras.getString("picture_uri"))!!
                screenOverlay.pictureUriCallback?.invoke(uri)
            }

            "com.quatenia.studio.ACTION_CHANGE_APP_BROADCAST_STATE" -> {
                // Sent by notification action 0. While streaming it taps the broadcast button, but
                // only when no dialog is showing: isShowing != true holds both for a null dialog
                // and for a hidden one. When not streaming, the action closes the service instead.
                if (connectionManager.encoder.isStreaming) {
                    val isDialogHidden = overlay!!.broadcastUiContainer.dialog?.isShowing != true

                    if (isDialogHidden) {
                        val screenOverlay = overlay!!
                        screenOverlay.overlayErrorView.visibility = View.INVISIBLE
                        screenOverlay.broadcastUiContainer.binding.broadcastButton.performClick()
                    }
                } else {
                    // Cancelling both pending intents makes the notification's buttons do nothing
                    // while the service stops.
                    changeAppBroadcastStatePendingIntent.cancel()
                    changeOverlayVisibilityPendingIntent.cancel()
                    stopService()
                }
            }

            "com.quatenia.studio.ACTION_CHANGE_OVERLAY_VISIBILITY" -> {
                // Looks up the posted status notification by its id. If it is not found, the
                // overlay visibility is left unchanged.
                var notification: StatusBarNotification? = null

                for (n in notificationManager.activeNotifications) {
                    if (n.id == BROADCAST_STATUS_NOTIFICATION_ID) {
                        notification = n
                        break
                    }
                }

                notification?.let {
                    overlay!!.setOverlayVisible(!overlay!!.isOverlayVisible())
                    // Index 1 is the second addAction in onCreate, the hide/show overlay button,
                    // so this depends on the order the actions were added. The title follows the
                    // new state, and re-notifying with the same id updates the posted
                    // notification.
                    it.notification.actions[1].title = getString(if (overlay!!.isOverlayVisible()) R.string.hide_overlay else R.string.show_overlay)
                    notificationManager.notify(BROADCAST_STATUS_NOTIFICATION_ID, it.notification)
                }
            }

            "com.quatenia.studio.KEY_WEB_WIDGET_CONFIG" -> {
                val screenOverlay = overlay!!
                // The extras are turned into widget info, which the editor panel adds as a new
                // widget.
                val widgetInfo = intent!!.extras!!.toWidgetInfo()!!

                screenOverlay.sceneEditorUiContainer.addWidget(widgetInfo)
            }

            "com.quatenia.studio.KEY_CHANGED_WEB_WIDGET_CONFIG" -> {
                val screenOverlay = overlay!!
                val widgetInfo = intent!!.extras!!.toWidgetInfo()!!

                val editor = screenOverlay.sceneEditorUiContainer
                val viewModel = editor.widgetsViewModel
                // Asks for the widget with this id in the current screen orientation, and passes
                // the updated result to onWidgetUpdated.
                viewModel.updateWidget(WidgetParams(widgetInfo.id, editor.provider.getScreenOrientation())) {
                    viewModel.onWidgetUpdated(it)
                }
            }

            else -> {
                // Reached for a null intent or any unknown action. The permission activity is
                // started with FLAG_ACTIVITY_NEW_TASK because it is launched from a service
                // context, not from an activity.
                Log.e("ScreenBroadcastService", "ScreenBroadcastService is starting without intent! Try to re-request permissions")
                FirebaseCrashlytics.getInstance().log("ScreenBroadcastService is starting without intent! Try to re-request permissions")
                val restartIntent = Intent(this, MediaProjPermissionsRequestActivity::class.java)
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(restartIntent)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        FirebaseCrashlytics.getInstance().log("onTrimMemory: $level")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The camera is released on every configuration change, before the rotation check, even
        // when nothing rotates.
        cameraController.release()

        val screenOverlay = overlay ?: return

        // the stored display size is still the one of the previous orientation
        val isRotated = when (newConfig.orientation) {
            // Example: a stored size of 1080x2400 with a new LANDSCAPE orientation gives x < y, so
            // the screen counts as rotated. A 2400x1080 size would count as not rotated and return
            // at the next line.
            Configuration.ORIENTATION_PORTRAIT -> screenOverlay.displaySize.x > screenOverlay.displaySize.y
            Configuration.ORIENTATION_LANDSCAPE -> screenOverlay.displaySize.x < screenOverlay.displaySize.y
            else -> false
        }
        if (!isRotated) return

        screenOverlay.onboardingBinding?.let { onboarding ->
            if (onboarding.root.isAttachedToWindow) {
                // Swaps size and position for the rotated screen: a 1080x2400 window at (0, 50)
                // becomes 2400x1080 at (50, 0). Only windows attached to the WindowManager are
                // updated, since updateViewLayout needs an added view.
                screenOverlay.windowManager.updateViewLayout(onboarding.root, screenOverlay.onboardingLayoutParams.apply {
                    val oldHeight = height
                    height = width
                    width = oldHeight
                    val oldY = y
                    y = x
                    x = oldY
                })
            }
        }

        // The same swap applied to the main overlay window.
        if (screenOverlay.binding.root.isAttachedToWindow) {
            screenOverlay.windowManager.updateViewLayout(screenOverlay.binding.root, screenOverlay.overlayLayoutParams.apply {
                val oldHeight = height
                height = width
                width = oldHeight
                val oldY = y
                y = x
                x = oldY
            })
        }

        // The same swap applied to the widget window, so it stays aligned with the overlay.
        if (screenOverlay.widgetLayout.isAttachedToWindow) {
            screenOverlay.windowManager.updateViewLayout(screenOverlay.widgetLayout, screenOverlay.widgetLayoutParams.apply {
                val oldHeight = height
                height = width
                width = oldHeight
                val oldY = y
                y = x
                x = oldY
            })
        }

        // The insets listener is set again, and the listener view is removed and re-added so it
        // receives fresh insets for the new orientation. Any failure is caught and only logged.
        ViewCompat.setOnApplyWindowInsetsListener(screenOverlay.systemUiListenerView, screenOverlay)
        if (screenOverlay.systemUiListenerView.isAttachedToWindow) {
            try {
                screenOverlay.windowManager.removeView(screenOverlay.systemUiListenerView)
                screenOverlay.windowManager.addView(screenOverlay.systemUiListenerView, screenOverlay.systemUiListenerLayoutParams)
            } catch (e: Throwable) {
                Log.e("ScreenBroadcastOverlay", "Can't change systemUiListenerView: $e")
                FirebaseCrashlytics.getInstance().log("Can't change systemUiListenerView: $e")
            }
        }

        // Must run after the isRotated check. The check compares against the old size, and this
        // stores the new one for the next rotation.
        val point = Point()
        screenOverlay.windowManager.defaultDisplay.getRealSize(point)
        screenOverlay.displaySize = point

        val broadcastUi = screenOverlay.broadcastUiContainer
        // Widgets are reloaded with the new screen size and orientation.
        broadcastUi.widgetsRenderer.reload(
            broadcastUi.preferences.accessToken,
            broadcastUi.provider.getScreenSize(),
            broadcastUi.provider.getScreenOrientation()
        )

        screenOverlay.sceneEditorUiContainer.refreshLayout()

        // Any open overlay dialog is dismissed and cleared, rather than kept laid out for the old
        // orientation.
        screenOverlay.dialog?.dismiss()
        screenOverlay.dialog = null
    }

    /**
     * Order matters here: startForeground comes first, then dependency triggering and receiver
     * registration. After that the overlay is built step by step, and overlay is assigned only
     * near the end.
     */
    override fun onCreate() {
        super.onCreate()

        FirebaseCrashlytics.getInstance().log("ScreenBroadcastService onCreate")

        val changeAppBroadcastStateIntent = Intent(this, ScreenBroadcastService::class.java).apply { action = "com.quatenia.studio.ACTION_CHANGE_APP_BROADCAST_STATE" }
        // Both actions open this service again via getForegroundService, landing in
        // onStartCommand.
        changeAppBroadcastStatePendingIntent = PendingIntent.getForegroundService(this, 0, changeAppBroadcastStateIntent, PendingIntent.FLAG_UPDATE_CURRENT )

        val changeOverlayVisibilityIntent = Intent(this, ScreenBroadcastService::class.java).apply { action = "com.quatenia.studio.ACTION_CHANGE_OVERLAY_VISIBILITY" }
        changeOverlayVisibilityPendingIntent = PendingIntent.getForegroundService(this, 0, changeOverlayVisibilityIntent, PendingIntent.FLAG_UPDATE_CURRENT )

        FirebaseCrashlytics.getInstance().log("ScreenBroadcastService startForeground called")

        "com.quatenia.studio.broadcast.status".let {
            // With IMPORTANCE_LOW the channel shows nothing intrusive. The notification exists to
            // satisfy startForeground and to carry its two actions.
            val notificationChannel = NotificationChannel(
                it,
                getString(R.string.screen_broadcast_service_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW
            )

            // The badge is turned off for this channel.
            notificationChannel.setShowBadge(false)

            notificationManager.createNotificationChannel(notificationChannel)

            val builder = NotificationCompat.Builder(this, it).apply {

                setSmallIcon(R.drawable.ic_broadcast_notification)
                setContentTitle(getString(R.string.broadcast_notification_title))
                setContentText(getString(R.string.application_is_running))
                // Action 0 is retitled by onConnected and action 1 by
                // ACTION_CHANGE_OVERLAY_VISIBILITY, so the order of these addAction calls must
                // stay as it is.
                addAction(0, getString(R.string.close_app), changeAppBroadcastStatePendingIntent)
                addAction(0, getString(R.string.hide_overlay), changeOverlayVisibilityPendingIntent)
            }

            val notification = builder.build()
            notificationManager.notify(BROADCAST_STATUS_NOTIFICATION_ID, notification)
            // Uses the same id as the notify above, so the foreground notification is the one
            // later looked up by id.
            startForeground(BROADCAST_STATUS_NOTIFICATION_ID, notification)
        }

        isRunning = true

        // Called after the notification setup above has already used notificationManager.
        kodeinTrigger.trigger()

        // Hides the overlay on ACTION_PROCESS_START and shows it on ACTION_PROCESS_STOP; onDestroy
        // unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            processStateReceiver,
            IntentFilter().apply {
                addAction("com.quatenia.studio.ACTION_PROCESS_START")
                addAction("com.quatenia.studio.ACTION_PROCESS_STOP") }
        )

        cameraController.release()

        val screenOverlay = ScreenBroadcastOverlay(this, dialogFactory)
        FirebaseCrashlytics.getInstance().log("ScreenBroadcastOverlay onCreate called")

        // The real display size is the baseline that onConfigurationChanged compares against to
        // detect rotation.
        val displaySize = Point()
        screenOverlay.windowManager.defaultDisplay.getRealSize(displaySize)
        screenOverlay.displaySize = displaySize

        // The widget layout gets its own controller, attached before the overlay panels are built.
        screenOverlay.widgetLayout = WidgetLayout(this, null, 0)
        val widgetLayoutController = WidgetLayoutController(this, screenOverlay.preferences)
        widgetLayoutController.attachTo(screenOverlay.widgetLayout)
        screenOverlay.widgetLayoutController = widgetLayoutController

        val overlayBinding = ViewScreenBroadcastOverlayBinding.inflate(LayoutInflater.from(this))
        // keeps the overlay and the widgets inside the visible screen area
        overlayBinding.root.doOnLayout { root ->
            val location = IntArray(2)
            root.getLocationOnScreen(location)
            val offsetX = if (location[0] < 0) abs(location[0]) else 0
            val offsetY = if (location[1] < 0) abs(location[1]) else 0
            screenOverlay.windowManager.updateViewLayout(root, screenOverlay.overlayLayoutParams.apply {
                x = offsetX
                y = offsetY
            })
            screenOverlay.windowManager.updateViewLayout(screenOverlay.widgetLayout, screenOverlay.widgetLayoutParams.apply {
                x = offsetX
                y = offsetY
            })
        }
        screenOverlay.binding = overlayBinding

        val overlayVisibilityView = FrameLayout(this)
        // This view takes the overlay touch listener and holds the bad-signal icon.
        overlayVisibilityView.setBackgroundResource(R.drawable.bac55)
        overlayVisibilityView.setOnTouchListener(OverlayTouchListener(screenOverlay))
        val overlayErrorView = AppCompatImageView(this, null)
        overlayErrorView.setImageResource(R.drawable.ic_bad_signal_overlay)
        overlayErrorView.visibility = View.INVISIBLE
        screenOverlay.overlayErrorView = overlayErrorView
        // The icon is right-aligned and stays INVISIBLE until it is shown;
        // ACTION_CHANGE_APP_BROADCAST_STATE hides it again before tapping broadcast.
        val errorViewParams = FrameLayout.LayoutParams(resources.toPixels(1, 15), resources.toPixels(1, 15))
        errorViewParams.gravity = Gravity.RIGHT
        overlayVisibilityView.addView(overlayErrorView, errorViewParams)
        screenOverlay.overlayVisibilityView = overlayVisibilityView

        // The panels are built in dependency order: the broadcast panel takes the activity panel,
        // and the editor takes the broadcast panel.
        screenOverlay.activityUiContainer = ActivityPanel(this, this, screenOverlay.dialogFactory)
        screenOverlay.broadcastUiContainer = BroadcastUiContainer(this, this, screenOverlay.dialogFactory, screenOverlay.activityUiContainer, true)
        screenOverlay.sceneEditorUiContainer = EditorPanel(this, this, screenOverlay.broadcastUiContainer, screenOverlay.dialogFactory, true)

        // Each phase (attach, create, init) runs for all three panels before the next phase
        // starts.
        screenOverlay.activityUiContainer.attachActivityUi(screenOverlay, screenOverlay.uiHost, screenOverlay)
        screenOverlay.broadcastUiContainer.attachBroadcastUi(screenOverlay, screenOverlay.uiHost, screenOverlay)
        screenOverlay.sceneEditorUiContainer.attachEditorUi(screenOverlay, screenOverlay.uiHost, screenOverlay)

        screenOverlay.activityUiContainer.create()
        screenOverlay.broadcastUiContainer.create()
        screenOverlay.sceneEditorUiContainer.create()

        // This view only listens for window insets through the overlay. Its watcher is handed to
        // the broadcast panel before the init phase runs.
        val systemUiListenerView = View(this)
        ViewCompat.setOnApplyWindowInsetsListener(systemUiListenerView, screenOverlay)
        val systemUiWatcher = SystemUiWatcher(systemUiListenerView)
        systemUiWatcher.container = screenOverlay.broadcastUiContainer
        screenOverlay.broadcastUiContainer.systemUiWatcher = systemUiWatcher
        screenOverlay.systemUiListenerView = systemUiListenerView

        screenOverlay.activityUiContainer.initActivityUi()
        screenOverlay.broadcastUiContainer.initBroadcastUi()
        screenOverlay.sceneEditorUiContainer.initEditorUi()

        // The editor's widget layout fills its parent.
        screenOverlay.sceneEditorUiContainer.binding.sceneEditorWidgetsLayout.updateLayoutParams {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // The three chips report to the overlay, and the mode slider switches between the three
        // panels.
        screenOverlay.binding.showEditorChip.setOnCheckedChangeListener(screenOverlay)
        screenOverlay.binding.showBroadcastChip.setOnCheckedChangeListener(screenOverlay)
        screenOverlay.binding.showActivityChip.setOnCheckedChangeListener(screenOverlay)
        screenOverlay.binding.broadcastModeSlider.bind(
            screenOverlay.broadcastUiContainer,
            screenOverlay.sceneEditorUiContainer,
            screenOverlay.activityUiContainer
        )

        // The onboarding is shown only once, because the flag is written as false before the
        // onboarding view is added. On every later creation, attachOverlay runs directly.
        if (screenOverlay.preferences.sharedPreferences.getBoolean("is_show_overlay_onboarding", true)) {
            FirebaseCrashlytics.getInstance().log("ScreenBroadcastOverlay showOnboarding called")
            screenOverlay.preferences.sharedPreferences.edit {
                putBoolean("is_show_overlay_onboarding", false)
            }

            val onboardingBinding = ViewScreenBroadcastOverlayOnboardingBinding.inflate(LayoutInflater.from(this))
            // Tapping the onboarding hands it to hideOnboarding. It is sized to the full screen
            // and shifted by any negative on-screen offset, the same way as the overlay.
            onboardingBinding.root.setOnSafeClickListener { screenOverlay.hideOnboarding(onboardingBinding) }
            onboardingBinding.root.doOnLayout { root ->
                val location = IntArray(2)
                root.getLocationOnScreen(location)
                val offsetX = if (location[0] < 0) abs(location[0]) else 0
                val offsetY = if (location[1] < 0) abs(location[1]) else 0
                screenOverlay.windowManager.updateViewLayout(root, screenOverlay.onboardingLayoutParams.apply {
                    x = offsetX
                    y = offsetY
                })
            }
            screenOverlay.windowManager.addView(onboardingBinding.root, screenOverlay.onboardingLayoutParams.apply {
                width = screenOverlay.getScreenSize().x
                height = screenOverlay.getScreenSize().y
            })
            screenOverlay.onboardingBinding = onboardingBinding
        } else {
            screenOverlay.attachOverlay()
        }

        // The overlay listens for preference changes until onDestroy unregisters it.
        screenOverlay.preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(screenOverlay)

        // Assigned only after the overlay is fully built, so the overlay!! uses elsewhere see a
        // complete overlay.
        overlay = screenOverlay

        // Each service creation makes a new manager and registers this service in it, so the
        // manager can deliver onConnected and onConnectionFailed.
        connectionManager = BroadcastConnectionManager()
        connectionManager.connections[ScreenBroadcastService::class.java] = this

        val renderer = connectionManager.videoPipeline.renderer
        val clearColor = GlColor(0.0f, 0.0f, 0.0f, 0.0f)
        // The transparent clear color is queued as a renderer task instead of being assigned
        // directly.
        renderer.tasks.add { renderer.clearColor = clearColor }

        audioVolumes.apply {
            // The two branches differ only in the micLoop gain, which is 0.45 on Android Q and
            // above and 1.0 below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                micSession.gain = 1.0f
                micSession.isMuted = false

                sessionMin.gain = 1.0f
                sessionMin.isMuted = false

                micLoop.gain = 0.45f
                micLoop.isMuted = false
            } else {
                micSession.gain = 1.0f
                micSession.isMuted = false

                sessionMin.gain = 1.0f
                sessionMin.isMuted = false

                micLoop.gain = 1.0f
                micLoop.isMuted = false
            }
        }
    }

    /**
     * The connection is unregistered and the virtual display released before the encoder stops.
     * The projection is stopped only after the encoder, whose AudioConfig was given it.
     */
    override fun onDestroy() {
        super.onDestroy()

        FirebaseCrashlytics.getInstance().log("ScreenBroadcastService onDestroy called, mediaProj = $mediaProjection")

        isRunning = false

        LocalBroadcastManager.getInstance(this).unregisterReceiver(processStateReceiver)

        // The stored broadcast mode is set back to camera.
        preferences.broadcastMode = BroadcastMode.CAMERA

        connectionManager.connections.remove(ScreenBroadcastService::class.java)

        releaseVirtualDisplay()

        // Each step is guarded, so teardown works whether or not streaming started or a connection
        // was made.
        if (connectionManager.encoder.isStreaming) {
            connectionManager.encoder.stop()
        }
        if (connectionManager.isConnected()) {
            connectionManager.disconnect()
        }
        connectionManager.release()

        heartbeatTimer?.cancel()

        mediaProjection?.stop()

        val screenOverlay = overlay
        // Each overlay window is removed only if attached, because removeView needs a view that is
        // currently added.
        if (screenOverlay != null) {
            screenOverlay.preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(screenOverlay)

            screenOverlay.broadcastUiContainer.release()

            if (screenOverlay.widgetLayout.isAttachedToWindow) {
                screenOverlay.windowManager.removeView(screenOverlay.widgetLayout)
            }
            if (screenOverlay.systemUiListenerView.isAttachedToWindow) {
                screenOverlay.windowManager.removeView(screenOverlay.systemUiListenerView)
            }
            if (screenOverlay.binding.root.isAttachedToWindow) {
                screenOverlay.windowManager.removeView(screenOverlay.binding.root)
            }
            screenOverlay.onboardingBinding?.let {
                if (it.root.isAttachedToWindow) {
                    screenOverlay.windowManager.removeView(it.root)
                }
            }
            // Cleared so later rotation handling does not touch a removed onboarding view.
            screenOverlay.onboardingBinding = null
            screenOverlay.overlayVisibilityView.takeIf { it.isAttachedToWindow }?.let {
                screenOverlay.windowManager.removeView(it)
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        FirebaseCrashlytics.getInstance().log("onLowMemory")
    }

    @SuppressLint("NewApi")
    override fun onConnected() {

        FirebaseCrashlytics.getInstance().log("ScreenBroadcastService onConnected called, mediaProj = $mediaProjection")

        // Dropping the previous frame listener first keeps a repeated onConnected from stacking
        // listeners.
        releaseVirtualDisplay()

        val previewResolution = preferences.videoSize.size

        connectionManager.videoPipeline.setResolution(Size(previewResolution.width, previewResolution.height))

        val frameCallback = ServiceFrameCallback(this, previewResolution)
        frameListener = FrameListener(previewResolution, frameCallback)
        connectionManager.videoPipeline.addFrameListener(frameListener!!)

        val width = preferences.videoSize.size.width
        val height = preferences.videoSize.size.height
        val fps = preferences.frameRate.value
        // The preferred bitrate is multiplied by 1024: 2500 becomes 2,560,000. A debug build
        // divides that by 1.5 and truncates to 1,706,666, at 30 fps.
        val bitrate = preferences.getBitrate().bitrate * 1024

        val videoConfig =
            if (AppFlags.isDebug)
                VideoConfig(width, height, (bitrate / 1.5f).toInt(), 30)
            else VideoConfig(width, height, bitrate, fps)

        // The renderer gets the same bitrate as the encoder's video config.
        connectionManager.videoPipeline.renderer.bitrate = videoConfig.bitrate

        // The audio bitrate is also scaled by 1024. This call requires mediaProjection to be set,
        // or the !! throws.
        connectionManager.encoder.start(
            AudioConfig(
                preferences.audioSampleRate.value,
                mediaProjection!!,
                preferences.getAudioBitrate().value * 1024,
                audioVolumes
            ),
            videoConfig
        )
        // Encoder events are passed to the overlay on the Main dispatcher.
        connectionManager.encoder.setEventListener { event ->
            launch(Dispatchers.Main) {
                overlay?.onBroadcastEvent(event)
            }
        }

        broadcastStartTime = System.currentTimeMillis()
        broadcastId = UUID.randomUUID().toString()

        val params = mapOf(
            "translation_id" to "",
            "platform_type" to "",
            "width" to 0.toString(),
            "height" to 0.toString(),
            "fps" to 0.toString()
        )

        MyTracker.trackEvent("STREAM_STARTED", params)

        // The request carries the access token, the new broadcast id, the title, the encoded size
        // and the tags, and tags must be non-null here.
        sendStartBroadcast.invoke(
            StartBroadcastRequest(
                preferences.accessToken,
                broadcastId,
                preferences.broadcastTitle,
                videoConfig.width,
                videoConfig.height,
                60,
                tags!!
            )
        )

        heartbeatTimer?.cancel()
        heartbeatTimer = Timer()
        // Sends a heartbeat every 300,000 ms (five minutes), with the first one sent five minutes
        // after connecting.
        heartbeatTimer!!.scheduleAtFixedRate(
            HeartbeatTask(this),
            300000L,
            300000L
        )

        // change name for notification
        for (n in notificationManager.activeNotifications) {
            if (n.id == BROADCAST_STATUS_NOTIFICATION_ID) {
                n.notification.actions[0].title = getString(R.string.stop_stream)

                notificationManager.notify(BROADCAST_STATUS_NOTIFICATION_ID, n.notification)

                break
            }
        }

        // The started callback runs on Main; a missing callback is only logged.
        launch(Dispatchers.Main) {
            if (onStartedCallback == null) {
                Log.e("ScreenBroadcastService", "No onStarted callback, broadcast had been failed before onConnected occured?")
                FirebaseCrashlytics.getInstance().log("ScreenBroadcastService, No onStarted callback, broadcast had been failed before onConnected occured?")
            }
            onStartedCallback?.invoke()
        }
    }

    override fun onConnectionFailed(reason: ConnectionFailReason) {
        // Shared failure handling runs first, then the failed callback is invoked on Main.
        handleConnectionFailure(reason)

        launch(Dispatchers.Main) {
            if (onFailedCallback == null) {
                Log.e("ScreenBroadcastService", "No failing callback, broadcast had been stopped before onConnectionFailed occured?")
                FirebaseCrashlytics.getInstance().log("ScreenBroadcastService, No failing callback, broadcast had been stopped before onConnectionFailed occured?")
            }
            onFailedCallback?.invoke(reason)
        }
    }

    /**
     * Declared as a property, so it is created when the service is constructed, before onCreate
     * registers it; its overlay!! expects onCreate to have finished.
     */
    private val processStateReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.quatenia.studio.ACTION_PROCESS_START" -> {
                    overlay!!.setOverlayVisible(false)
                }
                "com.quatenia.studio.ACTION_PROCESS_STOP" -> {
                    overlay!!.setOverlayVisible(true)
                }
            }
        }
    }

    /**
     * Releases and nulls both fields; a second call finds them null and does nothing.
     */
    fun releaseVirtualDisplay() {
        virtualDisplay?.release()
        virtualDisplay = null

        frameListener?.let { connectionManager.videoPipeline.removeFrameListener(it) }
        frameListener = null
    }

    /**
     * stopForeground(true) removes the status notification, then stopSelf ends the service, which
     * leads to onDestroy.
     */
    fun stopService() {
        FirebaseCrashlytics.getInstance().log("ScreenBroadcastService stopService called, mediaProj = $mediaProjection")

        @Suppress("DEPRECATION")
        stopForeground(true)
        stopSelf()
    }
}
