/*
 * Runs a foreground service that keeps a status notification up and relays its action buttons to
 * the UI host. onCreate builds a low-importance channel and a builder, enters the foreground, and
 * then takes one of two paths: with no logged-in user it stops and restarts the whole process,
 * otherwise it schedules a UI runnable. In both cases it then starts collecting app events.
 * buildNotification rebuilds the buttons on the shared builder. The close button returns through
 * onStartCommand, which ends the service and the process, while the show and hide buttons call
 * mainUIHost. onDestroy cancels the collector and pending callbacks before releasing the host.
 */
package com.quatenia.studio.core.platform.component.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.lifecycleScope
import com.quatenia.studio.AppContext
import com.quatenia.studio.Analytics
import com.quatenia.studio.BaseService
import com.quatenia.studio.ErrorLogHelper
import com.quatenia.studio.MainUIHost
import com.quatenia.studio.R
import com.quatenia.studio.ShowUiRunnable
import com.quatenia.studio.StreamingEvent
import com.quatenia.studio.features.auth.DaAuthController2
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.erased.instance
import kotlin.system.exitProcess

class StreamingService : BaseService(), KodeinAware {
    override val kodein by kodein()

    override val kodeinTrigger = null

    private val notificationManager: NotificationManager by instance()
    private val daAuthController2: DaAuthController2 by instance()
    private val appContext: AppContext by instance()

    /**
     * Handler() binds to the looper of the thread that constructs the service, and onDestroy
     * clears every callback on it.
     */
    private val handler = Handler()
    /**
     * Set from outside the service, and every use of it here is wrapped in try/catch because it
     * may still be uninitialized.
     */
    lateinit var mainUIHost: MainUIHost
    private lateinit var notificationBuilder: NotificationCompat.Builder

    private var job: Job? = null

    init {
        Log.d("StreamingService", "StreamingService init")
    }

    override fun onCreate() {
        super.onCreate()

        fun buildNotificationBuilder(): NotificationCompat.Builder {
            val channelId = "com.quatenia.studio.broadcast.status2"
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    getString(R.string.screen_broadcast_service_notification_channel_name),
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    setShowBadge(false)
                }
            )

            return NotificationCompat.Builder(
                this,
                channelId
            ).apply {
                setSmallIcon(R.drawable.ic_broadcast_notification)
                setContentTitle(getString(R.string.broadcast_notification_title))
                setContentText(getString(R.string.application_is_running))
            }
        }

        notificationBuilder = buildNotificationBuilder()

        // buildNotification passes this same id to notify, so later rebuilds replace this
        // foreground notification instead of adding another. Passing false makes the first
        // notification offer the hide-UI button.
        startForeground(2147483642, buildNotification(false))

        Analytics.getInstance().log("StreamingService created")
        val daAuthController = daAuthController2

        if (!daAuthController.isLoggedIn()) {
            Log.e("StreamingService", "There is no user during service start; REBIRTH!!")
            // exit is false here because exitProcess never returns, so triggerRebirth on the next
            // line would not run.
            stopAndMaybeExit(false)
            ProcessPhoenix.triggerRebirth(this)
        } else {
            // Delayed by 50 ms on the handler, and a destroy before then removes it through
            // removeCallbacksAndMessages.
            handler.postDelayed(ShowUiRunnable(this), 50)
            Log.d("StreamingService", "StreamingService started")
        }

        // Cancels any earlier collector before launching, so at most one collection of
        // appContext.events is running.
        job?.cancel(null)
        job = lifecycleScope.launch {
            appContext.events.collect(StreamingEvent(this@StreamingService))
        }
    }

    fun buildNotification(showUi: Boolean): Notification {
        // The builder is reused across calls, so without clearing its action list each call would
        // append two more buttons to the ones already there.
        notificationBuilder.mActions.clear()

        fun addCloseAppAction() {
            val closeIntent = Intent(this, StreamingService::class.java).apply {
                action = ACTION_CHANGE_APP_BROADCAST_STATE
            }
            // Both buttons use request code 0 with FLAG_UPDATE_CURRENT, yet they stay separate
            // PendingIntents because their intent actions differ. Rebuilding with the same action
            // reuses the existing one.
            val closePendingIntent = PendingIntent.getForegroundService(
                this,
                0,
                closeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            notificationBuilder.addAction(
                0,
                getString(R.string.close_app),
                closePendingIntent
            )
        }

        fun addShowHideUiAction(showUi: Boolean) {
            val uiIntent = Intent(this, StreamingService::class.java).apply {
                // showUi true adds the show button and false adds the hide button, and onCreate
                // passes false.
                action = if (showUi) {
                    ACTION_SHOW_UI
                } else {
                    ACTION_HIDE_UI
                }
            }
            val uiPendingIntent = PendingIntent.getForegroundService(
                this,
                0,
                uiIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            notificationBuilder.addAction(
                0,
                getString(if (showUi) R.string.show_app_ui_action else R.string.hide_app_ui_action),
                uiPendingIntent
            )
        }

        addCloseAppAction()
        addShowHideUiAction(showUi)

        val notification = notificationBuilder.build()
        // Posting under the foreground id replaces the visible notification at once, so callers
        // may use the returned object or ignore it.
        notificationManager.notify(2147483642, notification)
        return notification
    }

    private fun stopAndMaybeExit(exit: Boolean) {
        // true also removes the foreground notification.
        stopForeground(true)
        stopSelf()

        if (exit)
            exitProcess(0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Log.d("StreamingService", "onConfigurationChanged called")
    }

    override fun stopService(name: Intent?): Boolean {
        Log.d("StreamingService", "StreamingService stopService called")
        return super.stopService(name)
    }

    override fun onLowMemory() {
        super.onLowMemory()

        Log.w("StreamingService", "onLowMemory")
        Analytics.getInstance().log("onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        "onTrimMemory level: $level".run {
            Log.w("StreamingService", this)
            // Only levels at or above TRIM_MEMORY_BACKGROUND reach analytics. Level 20 (UI hidden)
            // goes to logcat only, while 80 (complete) goes to both.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) Analytics.getInstance().log(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        job?.cancel()
        handler.removeCallbacksAndMessages(null)
        Log.d("StreamingService", "StreamingService onDestroy")
        // eraseHost runs inside try because mainUIHost is lateinit and may never have been
        // assigned.
        try {
            mainUIHost.eraseHost()
        } catch (e: Exception) {
            Log.w("StreamingService", "Error during eraseHost, perhaps it was'n init before: $e")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("StreamingService", "onStartCommand called, intent = $intent, flags = $flags, startId = $startId")

        fun closeApplication() {
            stopAndMaybeExit(true)
        }

        // A null intent or an unknown action matches no branch and falls through to the default
        // return.
        when (intent?.action) {
            ACTION_SHOW_UI -> {
                try {
                    mainUIHost.showUi()
                } catch (e: Exception) {
                    ErrorLogHelper.log("Exception show ui pending intent: ", e, "StreamingService")
                }
            }
            ACTION_HIDE_UI -> {
                try {
                    mainUIHost.hideUi()
                } catch (e: Exception) {
                    ErrorLogHelper.log("Exception hide ui pending intent: ", e, "StreamingService")
                }
            }
            ACTION_CHANGE_APP_BROADCAST_STATE -> {
                // closeApplication stops the service and then exits the process with status 0.
                closeApplication()
                return super.onStartCommand(intent, flags, startId)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val ACTION_CHANGE_APP_BROADCAST_STATE = "com.quatenia.studio.ACTION_CHANGE_APP_BROADCAST_STATE"
        private const val ACTION_SHOW_UI = "com.quatenia.studio.ACTION_SHOW_UI"
        private const val ACTION_HIDE_UI = "com.quatenia.studio.ACTION_HIDE_UI"
    }
}
