/*
 * Runs a foreground service that hosts the broadcast overlay windows and keeps a notification with
 * actions for closing the app and for showing or hiding the UI. onCreate registers the service in
 * AppContext, sets up the channel and the notification builder, and goes foreground. It then
 * schedules creation of the overlay window and follows renderModeState to swap the show or hide
 * action. Taps on the notification come back as intents to onStartCommand, which dispatches on
 * their action. shutdown and stopStreaming end the service, and onDestroy removes the overlay
 * views.
 */
package com.quatenia.studio.core.component.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.util.Log
import android.view.ContextThemeWrapper
import androidx.lifecycle.lifecycleScope
import org.kodein.di.KodeinTrigger
import com.quatenia.studio.AppContext
import org.kodein.di.KodeinContext
import kotlinx.coroutines.Job
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.AnyKodeinContext
import androidx.lifecycle.LifecycleService
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import com.quatenia.studio.R
import com.gitlab.aldato.libgstreaming.RenderMode
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import com.quatenia.studio.features.BroadcastOverlayHost
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class StreamingService : LifecycleService(), KodeinAware {
    private var serviceJob: Job? = null
    override val kodeinContext: KodeinContext<*>
        get() = AnyKodeinContext
    override val kodeinTrigger: KodeinTrigger?
        get() = null
    override val kodein: Kodein by closestKodein()

    private val notificationManager: NotificationManager by instance()
    private val appContext: AppContext by instance()

    /**
     * Assigned in onCreate. Calls that arrive before that assignment throw, which is why each use
     * below sits in a try block.
     */
    lateinit var mainUIHost: BroadcastOverlayHost

    init {
        Log.d("StreamingService", "StreamingService init")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("StreamingService", "onConfigurationChanged called")
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("StreamingService", "onCreate")
        // Lets AppContext reach this instance, for example to call stopStreaming.
        appContext.streamingService = this
        notificationManager.createNotificationChannel(
            NotificationChannel(
                BROADCAST_STATE_CHANNEL_ID,
                getString(R.string.screen_broadcast_service_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW
            ).apply { setShowBadge(false) }
        )

        // Must be assigned before the updateNotification call below, because that call reads this
        // lateinit builder.
        notificationBuilder = NotificationBuilder(this, BROADCAST_STATE_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_broadcast_notification)
            .setContentTitle(getString(R.string.broadcast_notification_title))
            .setContentText(getString(R.string.application_is_running))

        startForeground(BROADCAST_STATE_NOTIFICATION_ID, updateNotification(false))
        // The overlay's views take the app theme; the service is their lifecycle owner.
        mainUIHost = BroadcastOverlayHost(ContextThemeWrapper(this, R.style.AppTheme2))
        // The window is created on the main-thread handler 50 ms after onCreate, not inside it.
        // onDestroy drops the post if it is still pending.
        handler.postDelayed({
            mainUIHost.createOverlayWindow()
        }, 50)
        Log.d("StreamingService", "StreamingService started")

        serviceJob?.cancel()

        // The collector lives in lifecycleScope, so it ends when the service is destroyed. Each
        // mode change rebuilds the notification actions.
        serviceJob = lifecycleScope.launch {
            appContext.renderModeState.collect {
                when (it) {
                    // The overlay and UI are both visible here, so the notification offers the
                    // hide action.
                    RenderMode.OverlayAndUI -> updateNotification(false)

                    // The overlay stays in its windows either way; the notification offers the
                    // other mode (show while hidden, hide while shown).
                    RenderMode.OverlayOnly -> {
                        updateNotification(true)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the handler stops a still-pending overlay creation from running on a destroyed
        // service.
        serviceJob?.cancel()
        handler.removeCallbacksAndMessages(null)
        Log.d("StreamingService", "StreamingService onDestroy")
        try {
            // Throws if onCreate never reached the mainUIHost assignment; the catch only logs that
            // case.
            mainUIHost.removeOverlayViews()
        } catch (ex: Exception) {
            Log.w("StreamingService", "Error during eraseHost, perhaps it was'n init before: $ex")
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.w("StreamingService", "onLowMemory")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(
            "StreamingService",
            "onStartCommand called, intent = $intent, flags = $flags, startId = $startId"
        )
        // A null intent means the system restarted the service after its process was killed. The
        // service stops, and ProcessPhoenix restarts the app process. The when block below then
        // matches nothing.
        if (intent == null) {
            Log.e("StreamingService", "No intent for start service, looks like app killing, REBIRTH!!")
            shutdown(false)
            ProcessPhoenix.triggerRebirth(this)
        }

        when (intent?.action) {
            CANCEL_STREAMING -> shutdown(true)


            // The show and hide calls are guarded so that a notification tap arriving in a bad
            // state only logs and does not crash the service.
            SHOW_UI -> {
                try {
                    mainUIHost.showOverlay()
                } catch (e: Exception) {
                    Log.e("StreamingService", "Exception show ui pending intent: $e")
                }
            }

            HIDE_UI -> {
                try {
                    mainUIHost.hideOverlay()
                } catch (e: Exception) {
                    Log.e("StreamingService", "Exception hide ui pending intent: $e")
                }
            }
        }
        // The return value is the platform's default restart mode, which is what can later
        // redeliver the null intent handled above.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * stopForeground(true) also removes the notification. With cancelSignal true, as sent by the
     * close action, the whole process then exits with code 0.
     */
    fun shutdown(cancelSignal: Boolean) {
        stopForeground(true)
        stopSelf()
        if (cancelSignal)
            exitProcess(0)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.w("StreamingService", "onTrimMemory level: $level")
    }

    override fun stopService(intent: Intent?): Boolean {
        Log.d("StreamingService", "StreamingService stopService called")
        return super.stopService(intent)
    }

    /**
     * The no-argument Handler binds to the looper of the creating thread, which for a service is
     * the main thread.
     */
    private val handler = Handler()

    /**
     * The builder keeps its actions between calls, so they are cleared first; otherwise buttons
     * would pile up. Close is always added, then show when isStreaming is true or hide when it is
     * false, so OverlayOnly yields close plus show. Posting under the same id replaces the current
     * foreground notification, and the built notification is also returned for startForeground.
     */
    private fun updateNotification(isStreaming: Boolean): Notification {
        notificationBuilder.mActions.clear()
        val serviceIntent = Intent(this, StreamingService::class.java)
        serviceIntent.action = CANCEL_STREAMING
        // Each PendingIntent uses request code 0 but a different action, so the three remain
        // distinct. FLAG_UPDATE_CURRENT refreshes an existing one.
        notificationBuilder.addAction(0, getString(R.string.close_app), PendingIntent.getForegroundService(this, 0, serviceIntent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE))

        if (isStreaming) {
            val serviceIntent = Intent(this, StreamingService::class.java)
            serviceIntent.action = SHOW_UI
            val pendingIntent = PendingIntent.getForegroundService(this, 0, serviceIntent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
            notificationBuilder.addAction(0, getString(R.string.show_app_ui_action), pendingIntent)
        } else {
            val serviceIntent = Intent(this, StreamingService::class.java)
            serviceIntent.action = HIDE_UI
            val pendingIntent = PendingIntent.getForegroundService(this, 0, serviceIntent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
            notificationBuilder.addAction(0, getString(R.string.hide_app_ui_action), pendingIntent)
        }
        val notification = notificationBuilder.build()
        notificationManager.notify(BROADCAST_STATE_NOTIFICATION_ID, notification)
        return notification
    }

    /**
     * One builder is reused for every update, and updateNotification clears its actions each time.
     */
    private lateinit var notificationBuilder: NotificationBuilder

    /**
     * Ends the streaming session: the service leaves the foreground and stops, and onDestroy
     * removes the overlay windows. The process stays; closeAvatar tells whether the avatar task
     * was closed with it (AppContext does that before calling here).
     */
    fun stopStreaming(closeAvatar: Boolean) {
        Log.d("StreamingService", "stopStreaming, closeAvatar = $closeAvatar")
        shutdown(false)
    }

    companion object {
        /**
         * These action strings are what onStartCommand matches on, and they are set by the
         * notification actions.
         */
        private const val CANCEL_STREAMING: String = "com.quatenia.studio.ACTION_CHANGE_APP_BROADCAST_STATE"
        private const val SHOW_UI: String = "com.quatenia.studio.ACTION_SHOW_UI"
        private const val HIDE_UI: String = "com.quatenia.studio.ACTION_HIDE_UI"
        private const val BROADCAST_STATE_CHANNEL_ID: String = "com.quatenia.studio.broadcast.status2"
        /**
         * The same id is used by startForeground and by every notify call, so each update replaces
         * the single notification.
         */
        private const val BROADCAST_STATE_NOTIFICATION_ID: Int = 2147483642
    }
}
