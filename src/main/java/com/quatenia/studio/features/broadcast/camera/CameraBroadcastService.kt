/*
 * Runs a camera broadcast as a foreground service. onCreate builds the Broadcaster, registers the
 * service as its connection and posts a status notification whose single action targets this
 * service. onConnected then starts the network output with settings from Preferences, reports the
 * stream start and schedules heartbeats. Connection callbacks invoke the externally set listeners
 * on the main dispatcher. The notification action comes back through onStartCommand, which either
 * stops the stream through the fragment's UI or shuts the service down, and onDestroy stops and
 * releases the broadcaster.
 */
package com.quatenia.studio.features.broadcast.camera

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Binder
import android.os.IBinder
import android.util.Log
import android.util.Size
import com.quatenia.studio.AudioConfig
import com.gitlab.aldato.libgstreaming.AudioParam as AudioMixer
import com.quatenia.studio.BaseService
import com.quatenia.studio.BroadcastConnection
import com.quatenia.studio.AbstractComponent as BroadcastFailure
import com.quatenia.studio.BroadcastFragmentRef
import com.gitlab.aldato.libgstreaming.SceneWidget as BroadcastWidget
import com.quatenia.studio.Broadcaster
import com.gitlab.aldato.libgstreaming.StreamFailedReason as ConnectionFailReason
import com.quatenia.studio.DeviceFlags
import com.quatenia.studio.HeartbeatTask
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.da.studio_core.common.interactor.SendHeartbeatBroadcastEventUseCase as SendHeartbeatBroadcast
import com.da.studio_core.common.interactor.SendStartBroadcastEventUseCase as SendStartBroadcast
import com.da.studio_core.common.interactor.SendStopBroadcastEventUseCase as SendStopBroadcast
import com.da.studio_core.common.interactor.SendStartBroadcastEventUseCase.Params as StartBroadcastParams
import com.quatenia.studio.VideoConfig
import org.kodein.di.erased.instance
import com.my.tracker.MyTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.UUID

class CameraBroadcastService : BaseService(), BroadcastConnection {
    /**
     * Handed out by onBind, so a client in the same process gets this service instance directly.
     */
    inner class LocalBinder : Binder() {
        val broadcastService: CameraBroadcastService
            get() = this@CameraBroadcastService
    }

    val notificationManager: NotificationManager by instance()
    val preferences: Preferences by instance()
    val sendStartBroadcast: SendStartBroadcast by instance()
    val sendHeartbeatBroadcast: SendHeartbeatBroadcast by instance()
    val sendStopBroadcast: SendStopBroadcast by instance()

    private val binder = LocalBinder()
    private val lifecycleHelper = lifecycleDispatcher
    val audioMixer = AudioMixer(true)
    var broadcastFragment: BroadcastFragmentRef? = null
    /**
     * Replaced with a fresh random UUID on each onConnected and sent with the start event.
     */
    var streamId: String = ""
    /**
     * Must be non-null by the time onConnected runs, because it is passed to the start event with
     * a non-null assertion.
     */
    var streamTags: List<String>? = null
    var startTimeMillis: Long = 0L
    var heartbeatTimer: Timer? = null
    private lateinit var changeAppBroadcastStatePendingIntent: PendingIntent
    var stateListener: ((BroadcastFailure) -> Unit)? = null
    var connectedListener: (() -> Unit)? = null

    /**
     * Stops the broadcast on the calling thread first, then reports the reason to stateListener on
     * the main dispatcher. stateListener must be set before a failure arrives.
     */
    override fun onConnectionFailed(reason: ConnectionFailReason) {
        stopBroadcast(reason)
        launch(Dispatchers.Main) {
            stateListener!!.invoke(reason)
        }
    }

    override fun onConnected() {
        val settings = preferences.videoSize
        // Landscape keeps the stored size and any other orientation swaps it, so a stored 1280x720
        // becomes 720x1280.
        val videoSize = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> Size(settings.size.width, settings.size.height)
            else -> Size(settings.size.height, settings.size.width)
        }
        startTimeMillis = System.currentTimeMillis()
        streamId = UUID.randomUUID().toString()
        MyTracker.trackEvent(
            "STREAM_STARTED", mapOf(
                "translation_id" to "",
                "platform_type" to "",
                "width" to 0.toString(),
                "height" to 0.toString(),
                "fps" to 0.toString()
            )
        )
        sendStartBroadcast.run(
            StartBroadcastParams(
                streamId,
                streamTags!!
            )
        )
        // Heartbeat every five minutes
        heartbeatTimer?.cancel()
        heartbeatTimer = Timer().apply {
            // The first heartbeat is sent after 300000 ms, then every 300000 ms until onDestroy
            // or the next onConnected cancels the timer.
            scheduleAtFixedRate(HeartbeatTask(this@CameraBroadcastService), 300000, 300000)
        }
        // Looks up the status notification posted in onCreate under the same id and retitles its
        // only action to stop the stream, then reposts it.
        notificationManager.activeNotifications.find { it.id == Int.MAX_VALUE }?.let { statusNotification ->
            statusNotification.notification.actions[0].title = getString(R.string.stop_stream)
            notificationManager.notify(Int.MAX_VALUE, statusNotification.notification)
        }
        val width = videoSize.width
        val height = videoSize.height
        val fps = preferences.frameRate.value
        // The preference bitrate is scaled by 1024. On low-end devices it is then divided by 1.5
        // and truncated, and the frame rate is fixed at 30. For example, 2000 becomes 2048000 and
        // then 1365333.
        val videoBitrate = preferences.getBitrate().bitrate * 1024
        val videoConfig = if (DeviceFlags.isLowEnd) {
            VideoConfig(width, height, (videoBitrate / 1.5F).toInt(), 30)
        } else {
            VideoConfig(width, height, videoBitrate, fps)
        }
        // The mixer uses the config's fps, so low-end devices also mix at 30.
        broadcaster.videoMixer.settings.fps = videoConfig.fps
        val sampleRate = preferences.audioSource.value
        // The audio bitrate preference is scaled by 1024 the same way, and the first AudioConfig
        // argument comes from the audioSource preference.
        val audioBitrate = preferences.getAudioBitrate().value * 1024
        broadcaster.networkOutput.start(AudioConfig(sampleRate, null, audioBitrate, audioMixer), videoConfig)
        // Each later output state is forwarded to stateListener on the main dispatcher; nothing is
        // forwarded while it is null.
        broadcaster.networkOutput.setStateListener { state ->
            launch(Dispatchers.Main) {
                stateListener?.invoke(state)
            }
        }
        launch(Dispatchers.Main) {
            connectedListener!!.invoke()
        }
    }

    fun addWidget(widget: BroadcastWidget) {
        broadcaster.videoMixer.addWidget(widget)
    }

    fun removeWidget(widget: BroadcastWidget) {
        broadcaster.videoMixer.removeWidget(widget)
    }

    override fun onBind(intent: Intent): IBinder {
        lifecycleDispatcher.onServicePreSuperOnBind()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        isRunning = true
        lifecycleHelper.onServicePreSuperOnCreate()
        // Routes the notification action back to onStartCommand. Request code 0 with
        // FLAG_UPDATE_CURRENT yields the same PendingIntent each time.
        changeAppBroadcastStatePendingIntent = PendingIntent.getForegroundService(
            this,
            0,
            Intent(this, CameraBroadcastService::class.java).apply {
                this.action = "com.quatenia.studio.ACTION_CHANGE_APP_BROADCAST_STATE"
            },
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        broadcaster = Broadcaster(this)
        broadcaster.connections[CameraBroadcastService::class.java] = this
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Low importance and no badge; recreating an existing channel with the same id leaves it
        // in place.
        NotificationChannel(
            "com.quatenia.studio.broadcast.status",
            getString(R.string.screen_broadcast_service_notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            this.setShowBadge(false)
            nm.createNotificationChannel(this)
        }
        NotificationBuilder(
            this, "com.quatenia.studio.broadcast.status"
        ).apply {
            setSmallIcon(R.drawable.ic_broadcast_notification)
            setContentTitle(getString(R.string.broadcast_notification_title))
            setContentText(getString(R.string.application_is_running))
            val actionTitle = getString(R.string.close_app)
            addAction(0, actionTitle, changeAppBroadcastStatePendingIntent)
        }.build().also { notification ->
            nm.notify(Int.MAX_VALUE, notification)
            // The same notification id is used for notify and startForeground, and onConnected
            // finds the notification again by that id.
            this.startForeground(Int.MAX_VALUE, notification)
        }
        // Output, primary and secondary audio levels all start at full volume and unmuted.
        audioMixer.outputParam.apply {
            volume = 1.0F
            muted = false
        }
        audioMixer.primaryParam.apply {
            volume = 1.0F
            muted = false
        }
        audioMixer.secondaryParam.apply {
            volume = 1.0F
            muted = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        heartbeatTimer?.cancel()
        broadcaster.connections.remove(CameraBroadcastService::class.java)
        // The network output and broadcaster are stopped only if they are running, and the
        // broadcaster is released in every case.
        broadcaster.networkOutput.takeIf { it.isStarted }?.stop()
        broadcaster.takeIf { it.isActive() }?.stop()
        broadcaster.release()
        Log.e("CameraBroadcastService", broadcaster.isActive().toString())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.quatenia.studio.ACTION_CHANGE_APP_BROADCAST_STATE" -> {
                // With no fragment attached, the action cancels its PendingIntent, removes the
                // notification and stops the service.
                val controller = broadcastFragment
                if (controller == null) {
                    changeAppBroadcastStatePendingIntent.cancel()
                    this.stopForeground(true)
                    this.stopSelf()
                } else {
                    val fragment = controller as CameraBroadcastFragment
                    val service = fragment.broadcastService!!
                    // While streaming, the action presses the fragment's change-state button so
                    // that stopping goes through the UI. When the failed dialog is showing, the
                    // press is skipped.
                    if (service.broadcaster.networkOutput.isStarted) {
                        // Stop the stream through the UI unless a dialog is already shown
                        if (fragment.broadcastUiContainer.failedDialog?.isShowing != true) {
                            fragment.broadcastUiContainer.binding.changeBroadcastStateButton.performClick()
                        }
                    } else {
                        // When nothing is streaming, the action closes the fragment's whole task
                        // instead of stopping only the service.
                        changeAppBroadcastStatePendingIntent.cancel()
                        fragment.requireActivity().finishAndRemoveTask()
                    }
                }
            }
            "com.quatenia.studio.ACTION_STOP_BROADCAST_STOP_IF_NETWORK_OUTPUT_NOT_STARTED" -> {
                // Stops the service only when no stream is going out; while streaming, this action
                // is ignored.
                if (!broadcaster.networkOutput.isStarted) {
                    this.stopForeground(true)
                    this.stopSelf()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        /**
         * Shared across instances: true from onCreate until onDestroy.
         */
        var isRunning = false
    }
}
