/*
 * A bottom navigation bar that carries a round broadcast button above its centre and runs a
 * streaming session from that button and its menu. Menu taps open the sign-in or main menu dialog,
 * toggle the torch, open the audio mixer or change camera. Button actions start, stop or pause a
 * broadcast through the streaming controller. Starting saves the broadcast and a timestamp to
 * shared preferences, builds video and audio configs from stored settings and starts the stream.
 * On attach, the view reads that saved entry back and asks the button to start it again if it is
 * at most 14 seconds old, while stream status events drive the button's state.
 */
package com.quatenia.studio.features.broadcast.camera.broadcast

import android.content.Context
import android.media.projection.MediaProjection
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import com.da.core_auth.DaAuthController2 as DaAuthController
import com.da.core_data.usecases.model.Broadcast
import com.da.studio_core.preferences.AudioBitrate
import com.da.studio_core.preferences.BroadcastBitrate
import com.quatenia.studio.Preferences
import com.da.studio_core.preferences.VideoFps
import com.quatenia.studio.AppContext
import com.quatenia.studio.AudioConfig
import com.quatenia.studio.AppUtils
import com.quatenia.studio.BuildConfig
import com.quatenia.studio.ControlAction
import com.quatenia.studio.DisconnectedState
import com.quatenia.studio.ErrorState2
import com.quatenia.studio.MainMenuActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quatenia.studio.MediaConfigs
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import com.quatenia.studio.StartBroadcast
import com.quatenia.studio.StartedState
import com.da.studio_core.common.interactor.SendStopBroadcastEventUseCase
import com.quatenia.studio.StopOrPause
import com.quatenia.studio.VideoConfig
import com.quatenia.studio.showDialog
import com.quatenia.studio.viewLifecycleScope
import com.quatenia.studio.core.platform.view.widget.camera.CameraController
import com.quatenia.studio.core.platform.view.widget.camera.TorchState
import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.features.auth.da.DaAuthDialog
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.BroadcastStateButton
import com.quatenia.studio.features.broadcast.BroadcastStateButton2
import com.quatenia.studio.features.broadcast.StartBroadcastMenuNew
import com.quatenia.studio.features.broadcast.screen.AudioMixerDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BroadcastControlPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : BottomNavigationView(context, attrs), KodeinAware, KoinComponent {

    class BroadcastRestoreStatException : Exception("Broadcast restore")

    /**
     * Resolved from the nearest Kodein container reachable from the context; every `by instance()`
     * field below resolves through it, while daAuthController2 comes from Koin via inject().
     */
    override val kodein by closestKodein(context)

    private val appContext: AppContext by instance()

    private val daAuthController2: DaAuthController by inject()

    private val gStreamingController2: GStreamingController by instance()
    private val cameraController: CameraController by instance()

    private val preferences: Preferences by instance()

    /**
     * Mirrors the camera's torch state, collected in onAttachedToWindow, so the flashlight item
     * knows whether a tap should turn the torch on or off; it starts as Disabled until the first
     * emission.
     */
    private var torchState = TorchState.Disabled

    private val broadcastControls = BroadcastStateButton2(context)

    init {
        // Returning true marks the tapped item as selected, after onMenuItemSelected has handled
        // it.
        setOnNavigationItemSelectedListener {
            onMenuItemSelected(context, it)
            true
        }

        // Converts dp to pixels with the display density; at density 3.0, 48dp gives 144px and 4dp
        // gives 12px.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        val layoutParams = FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER
            bottomMargin = margin
        }
        addView(broadcastControls, layoutParams)

        // Lets the button draw past this view's bounds instead of being cut off.
        clipChildren = false

        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            ViewCompat.onApplyWindowInsets(v, insets)
        }
    }

    /**
     * Disables the first menu item while a start is in progress; restoreBroadcast and the Complete
     * dialog button set it busy, and stopBroadcast and a DisconnectedState event free it.
     */
    fun setItemBusy(busy: Boolean) {
        val item = menu.getItem(0)
        item.isEnabled = !busy
    }

    /**
     * Stores the broadcast on the controller and persists it with a timestamp, so
     * onAttachedToWindow can offer to restart it. It then builds media configs from the stored
     * settings and starts streaming to broadcast.streamUri.
     */
    private fun restoreBroadcast(broadcast: Broadcast) {
        setItemBusy(true)

        gStreamingController2.run {
            this.broadcast = broadcast
            val preferencesImpl = preferences as PreferencesImpl
            val sharedPreferences = preferencesImpl.sharedPreferences
            // The JSON and its timestamp are written in two separate edits, both before the stream
            // starts; onAttachedToWindow compares the timestamp with the current time.
            sharedPreferences.edit {
                putString("last_valid_broadcast", Json.encodeToString(Broadcast.serializer(), broadcast))
            }
            val timestamp = System.currentTimeMillis()
            sharedPreferences.edit {
                putLong("last_valid_broadcast_ts", timestamp)
            }

            val resolution = preferencesImpl.broadcastResolution
            val size = Size(resolution.size.width, resolution.size.height)
            // Stored enum names are parsed with valueOf, so a stored name that matches no constant
            // throws IllegalArgumentException; the defaults apply only when the key is absent.
            val fps = VideoFps.valueOf(sharedPreferences.getString("broadcast_fps", "F_60")!!).value
            val bitrate = BroadcastBitrate.valueOf(sharedPreferences.getString("broadcast_bitrate", "KBPS3000")!!).bitrate
            val adaptiveBitrate = sharedPreferences.getBoolean("is_adapted_bitrate", true)
            // In reduced quality mode the bitrate is lowered and the frame rate is capped at 30
            val videoConfig = if (AppUtils.isLowMemoryDevice) {
                // The bitrate is divided by 1.5 and truncated, so a bitrate of 3000 becomes 2000,
                // and the stored fps is ignored in favour of 30.
                VideoConfig(size.width, size.height, (bitrate / 1.5f).toInt(), 30, adaptiveBitrate)
            } else {
                VideoConfig(size.width, size.height, bitrate, fps, adaptiveBitrate)
            }
            // Audio source, the current media projection (or null), the stored audio bitrate and
            // the controller's microphone config.
            val audioConfig = AudioConfig(
                preferencesImpl.audioSource.value,
                currentMediaProjection.value as MediaProjection?,
                AudioBitrate.valueOf(sharedPreferences.getString("audio_bitrate", "KBPS_128")!!).value,
                microphoneConfig
            )

            gStreaming.start(
                broadcast.streamUri,
                MediaConfigs(audioConfig, videoConfig)
            )
        }

        // Shown at most once: the flag is written before the dialog appears, so later starts skip
        // it even if the dialog was dismissed.
        if (gStreamingController2.microphoneConfig.isReady()) {
            val preferencesImpl = gStreamingController2.preferences as PreferencesImpl
            val bluetoothWarnNotShown =
                !preferencesImpl.sharedPreferences.getBoolean("is_bt_warn_shown", false)
            if (bluetoothWarnNotShown) {
                preferencesImpl.sharedPreferences.edit {
                    putBoolean("is_bt_warn_shown", true)
                }
                MaterialAlertDialogBuilder(context).run {
                    setMessage(R.string.bt_warn_message)
                    setPositiveButton(R.string.ok, null)
                    showDialog()
                }
            }
        }
    }

    /**
     * Tears down the running session: clears the broadcast and session, cancels the heartbeat,
     * stops the pipeline and reports the stop. It ends by freeing the first menu item.
     */
    private fun stopBroadcast() {
        with(gStreamingController2) {
            broadcast = null

            clearSession()

            heartbeatJob?.cancel()
            heartbeatJob = null

            // Stop the streaming session and release everything it holds (GStreaming's
            // pipeline: encoders, sources, status poll and the RTMP connection)
            pipeline.stop()

            // Reports the stop for broadcastId after the pipeline has already been stopped.
            sendStopBroadcastEventUseCase.run(SendStopBroadcastEventUseCase.Params(broadcastId))

            heartbeatJob?.cancel()
            heartbeatJob = null
        }

        setItemBusy(false)
    }

    private fun onMenuItemSelected(context: Context, menuItem: MenuItem) {
        when (menuItem.itemId) {
            R.id.action_change_orientation -> {
                // With no signed-in user this item opens the sign-in dialog; otherwise it opens
                // the main menu.
                if (!daAuthController2.hasUser()) {
                    DaAuthDialog(context).show()
                } else {
                    MainMenuActivity(context).show()
                }
            }
            R.id.action_change_flashlight_state -> {
                // Requests torch on unless it is currently On, so Off asks for on and On asks for
                // off.
                cameraController.setTorch(torchState != TorchState.On)
            }
            R.id.action_change_microphone_state -> {
                AudioMixerDialog(context, gStreamingController2.microphoneConfig).show()
            }
            R.id.action_switch_camera -> {
                with(cameraController) {
                    // Reverses the id list in place and switches to its new first entry; with two
                    // ids each tap alternates between them, and with one id the camera stays the
                    // same.
                    frontCameraIds.reverse()
                    switchTo(frontCameraIds.first())
                }
            }
        }
    }

    /**
     * Wires the torch and stream-status collectors and the button's action handler, then decides
     * whether a broadcast saved before the restart should be resumed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val context = context
        val changeFlashlightState = menu.findItem(R.id.action_change_flashlight_state)
        viewLifecycleScope.launch {
            cameraController.torchState.collect { torchState ->
                this@BroadcastControlPanelView.torchState = torchState
                // The flashlight item is only usable while the camera reports a torch state other
                // than Disabled.
                changeFlashlightState.isEnabled = torchState != TorchState.Disabled
            }
        }
        viewLifecycleScope.launch {
            // Maps stream status to UI: errors show a dialog, StartedState shows the button as
            // live, and a disconnect shows it stopped and frees the menu item.
            gStreamingController2.gStreaming.statusFlow.collect {
                when (it) {
                    is ErrorState2 -> {
                        MaterialAlertDialogBuilder(context).run {
                            setMessage(it.reason.toString())
                            setPositiveButton(R.string.ok, null)
                            showDialog()
                        }

                        // The error reason is logged only in debug builds; the dialog is shown in
                        // all builds.
                        if (BuildConfig.DEBUG) {
                            Log.e(
                                "BroadcastControlPanelView",
                                "ErrorEvent: ${it.reason}"
                            )
                        }
                    }
                    // The button shows live once the stream connects; a stop frees the item too.
                    StartedState -> broadcastControls.binding.button.setState(BroadcastStateButton.State.STARTED)
                    is DisconnectedState -> {
                        broadcastControls.binding.button.setState(BroadcastStateButton.State.STOPPED)
                        setItemBusy(false)
                    }
                    else -> {
                        // Any other status is only logged.
                        Log.d("BroadcastControlPanelView", "Skipping $it")
                    }
                }
            }
        }
        broadcastControls.setOnActionListener {
            when (it) {
                ControlAction.openStartMenu -> {
                    // The start menu hands back the chosen broadcast, which the button checks
                    // permissions for in screen or camera mode before starting.
                    StartBroadcastMenuNew(
                        context,
                        preferences
                    ) { broadcast ->
                        val isScreenMode =
                            appContext.broadcastModeState.value == BroadcastMode.SCREEN
                        broadcastControls.checkPermissionAndStart(isScreenMode, broadcast)
                    }.show()
                }
                ControlAction.showAuth -> {
                    DaAuthDialog(context).show()
                }
                is StartBroadcast -> {
                    restoreBroadcast(it.broadcast)
                }
                is StopOrPause -> {
                    // forceStop skips the dialog. Complete marks the item busy, stops the button
                    // and then the session, while Pause stops only the session; both paths end
                    // with stopBroadcast freeing the item again.
                    if (it.forceStop) {
                        stopBroadcast()
                    } else {
                        MaterialAlertDialogBuilder(context).run {
                            setMessage(R.string.end_pause_stream_message)
                            setPositiveButton(R.string.complete) { _, _ ->
                                setItemBusy(true)
                                broadcastControls.stopBroadcast()
                                stopBroadcast()
                            }
                            setNegativeButton(R.string.pause) { _, _ ->
                                stopBroadcast()
                            }
                            showDialog()
                        }
                    }
                }
                ControlAction.resetAuth -> {
                    // Clears the stream's recorded error.
                    gStreamingController2.gStreaming.lastError = null
                }
            }
        }

        val preferencesImpl = gStreamingController2.preferences as PreferencesImpl
        val sharedPreferences = preferencesImpl.sharedPreferences
        var lastValidBroadcast: Broadcast? = null
        try {
            // A missing entry makes `!!` throw, and malformed JSON fails to decode; both are
            // caught below and leave lastValidBroadcast null.
            lastValidBroadcast = Json.decodeFromString(Broadcast.serializer(),
                sharedPreferences.getString("last_valid_broadcast", null)!!
            )
        } catch (e: Exception) {
            // A missing or unreadable entry means there is nothing to restore
        }
        val lastValidBroadcastTs = sharedPreferences.getLong("last_valid_broadcast_ts", 0L)
        // The controller's session is cleared before the saved entry is judged, whatever the
        // outcome.
        gStreamingController2.clearSession()
        val elapsed = System.currentTimeMillis() - lastValidBroadcastTs
        // A broadcast saved 10,000 ms ago is restored. One saved 20,000 ms ago gives crashed=true
        // with no broadcast, which shows the low-resource dialog. With no saved broadcast, crashed
        // is false and nothing happens.
        val lastValidBroadcastResult = if (lastValidBroadcast != null && elapsed <= 14000L) {
            GStreamingController.BroadcastRestoreResult(true, lastValidBroadcast)
        } else if (lastValidBroadcast != null) {
            Log.e("GStreamingController", "There is lastValidBroadcast, but it won't be restored($elapsed ms)!!")
            GStreamingController.BroadcastRestoreResult(true, null)
        } else {
            GStreamingController.BroadcastRestoreResult(false, null)
        }
        Log.d("BroadcastControlPanelView", "lastValidBroadcastResult = $lastValidBroadcastResult")
        if (lastValidBroadcastResult.crashed) {
            lastValidBroadcastResult.broadcast?.let {
                // The restart runs 600 ms after attach rather than immediately.
                postDelayed({
                    val isScreenMode =
                        appContext.broadcastModeState.value == BroadcastMode.SCREEN
                    broadcastControls.restoreBroadcast(isScreenMode, it)
                }, 600L)
            } ?: run {
                MaterialAlertDialogBuilder(context).run {
                    setMessage(R.string.low_resource_error_msg)
                    setPositiveButton(R.string.ok, null)
                    showDialog()
                }
            }
        }
    }

    /**
     * The activity feed's message count, shown as a number badge on the first item (the main
     * menu's); zero takes the badge away.
     */
    fun setActivityCount(count: Int) {
        // Negative counts also remove the badge, since only count > 0 shows one; a count of 5 sets
        // the badge to 5.
        val itemId = menu.getItem(0).itemId
        if (count > 0) {
            getOrCreateBadge(itemId).number = count
        } else {
            removeBadge(itemId)
        }
    }
}
