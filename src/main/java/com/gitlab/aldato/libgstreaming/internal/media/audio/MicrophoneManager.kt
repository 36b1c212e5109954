/*
 * Runs the audio side of a stream. It hands microphone and system-audio sinks to a lazily built
 * muxer and encoder. It tracks a Bluetooth SCO input device and sets an enabled state, or a
 * disabled state with a reason, on each track of an AudioParam. configureSinks gives the muxer its
 * sinks and param. startEncoder posts the muxer, starts the codec, registers any released
 * listeners again and schedules a debounced device check. stop() halts the sinks, queues the
 * encoder release, resets the audio route and unregisters the listeners.
 */
package com.gitlab.aldato.libgstreaming.internal.media.audio

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaCodec
import android.os.Build
import android.os.Handler
import android.util.Log
import com.gitlab.aldato.libgstreaming.AudioTrackParam.Status.Enabled as ActiveStatus
import com.quatenia.studio.AudioEncoder
import com.quatenia.studio.AudioMuxer
import com.quatenia.studio.AudioSourceApi
import com.quatenia.studio.BluetoothHeadsetListener
import com.quatenia.studio.SourceMode
import com.quatenia.studio.DefaultSource
import com.quatenia.studio.DeviceCallback
import com.quatenia.studio.DispatchingReceiver
import com.quatenia.studio.PreviewMode
import com.gitlab.aldato.libgstreaming.AudioTrackParam.Status.Disabled as ReasonStatus
import com.quatenia.studio.RtmpConnectChecker
import com.quatenia.studio.SilentSink
import com.gitlab.aldato.libgstreaming.StreamingContext as StreamConfig
import com.gitlab.aldato.libgstreaming.AudioParam
import com.gitlab.aldato.libgstreaming.AudioTrackParam.Status.Reason

internal class MicrophoneManager(
    val config: StreamConfig,
    val connectChecker: RtmpConnectChecker
) {
    /**
     * The param whose Bluetooth name flow and track states this class updates. While it is null,
     * the name callbacks and updateStatusReason do nothing.
     */
    @JvmField
    var stream: AudioParam? = null

    /**
     * Set before the first headset profile proxy request and never reset here. updateDeviceName
     * therefore asks for the proxy at most once, even if that request throws.
     */
    @JvmField
    var profileRequested = false

    val audioManager = config.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Built on the first .value access, with this manager passed in. stop() also reads both
     * lazies, so it builds them if they do not exist yet.
     */
    val encoder: Lazy<AudioEncoder> = lazy { AudioEncoder(this) }
    val audioMuxer: Lazy<AudioMuxer> = lazy { AudioMuxer(this) }
    /**
     * Handler() binds to the Looper of the thread that constructs this manager and throws if that
     * thread has none. The debounced device check runs on it.
     */
    val handler = Handler()

    private val deviceCheck = Runnable { updateDeviceName() }

    val audioParamBtCallback: (String?) -> Unit = { name -> stream?.btStateFlow?.value = name }

    // Switches the input to the Bluetooth headset (SCO) and back, as the audio param asks.
    val btCallback: (Boolean) -> Unit = { useBt ->
        if (useBt) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.startBluetoothSco()
        } else {
            audioManager.stopBluetoothSco()
            audioManager.mode = AudioManager.MODE_NORMAL
        }
    }

    /**
     * Read by configureSinks and updateStatusReason. PreviewMode marks the system-audio track as
     * disabled with the Camera reason.
     */
    var deviceState: SourceMode = DefaultSource

    // Listens for SCO audio state updates and input device changes
    private val headSetReceiver = DispatchingReceiver(this, 1)
    private val audioCallback = DeviceCallback(this)
    /**
     * Guards against registering twice and against unregistering listeners that were never
     * registered, which unregisterReceiver rejects with an exception.
     */
    private var receiversRegistered = false

    init {
        registerReceivers()
    }

    // Registers both listeners at creation, and again on a start after stop() released them.
    private fun registerReceivers() {
        val context = config.context
        // Neither listener is registered when SCO is not available off call. The flag then stays
        // false, so every startEncoder tries again.
        if (audioManager.isBluetoothScoAvailableOffCall) {
            val scoFilter = IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            // From Android 13 the overload that takes an export flag is used, and this receiver is
            // registered as exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    headSetReceiver, scoFilter, Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(headSetReceiver, scoFilter)
            }
            audioManager.registerAudioDeviceCallback(audioCallback, null)
            receiversRegistered = true
        } else {
            Log.e("MicrophoneManager","isBluetoothScoAvailableOffCall = false")
        }
    }

    val profileListener = BluetoothHeadsetListener(this)

    /**
     * Returns the first input device of Bluetooth SCO type, or null when there is none. Finding
     * more than one only adds a log line.
     */
    fun findScoDevice(): AudioDeviceInfo? = audioManager
            .getDevices(AudioManager.GET_DEVICES_INPUTS)
            .filter { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
            .apply {
                if (size > 1) {
                    Log.e(
                        "MicrophoneManager",
                        "There are two SCO devices:!"
                    )
                }
            }
            .firstOrNull()

    // Re-checks the devices once no change has come in for 500 ms
    fun scheduleDeviceCheck() {
        // This clears any pending device check on this handler, so repeated calls debounce. For
        // example, calls at 0 and 300 ms give one check at 800 ms.
        handler.removeCallbacks(deviceCheck)
        handler.postDelayed(deviceCheck, 500L)
    }

    /**
     * Publishes the current SCO input's name to stream, or null when no SCO input exists. Below
     * Android 12 it also asks once for the headset profile proxy, with profileListener as its
     * listener.
     */
    fun updateDeviceName() {
        val scoDevice = findScoDevice()
        if (scoDevice != null) {
            var deviceName = scoDevice.productName.toString()
            // A product name equal to the phone model gets a generic label
            if (deviceName == Build.MODEL) {
                deviceName = "BT Headset"
            }
            stream?.btStateFlow?.value = deviceName
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (!profileRequested) {
                    try {
                        profileRequested = true
                        // getDefaultAdapter() returns null on devices without Bluetooth. The
                        // resulting NullPointerException, like any other failure here, ends in the
                        // catch below.
                        BluetoothAdapter.getDefaultAdapter()
                            .getProfileProxy(
                                config.context,
                                profileListener,
                                BluetoothProfile.HEADSET
                            )
                    } catch (e: Throwable) {
                        Log.e("MicrophoneManager", "fetchBluetoothDeviceName error = $e")
                    }
                }
            } else {
                Log.e("MicrophoneManager","fetchBluetoothDeviceName is not available yet on Android 12")
            }
        } else {
            stream?.btStateFlow?.value = null
        }
    }

    fun configureSinks(
        belowAndroid10: Boolean,
        hasMediaProjection: Boolean,
        audioParam: AudioParam,
        micSink: AudioSourceApi,
        sysSink: AudioSourceApi
    ) {
        // The microphone track is active unless its sink is a SilentSink.
        if (micSink is SilentSink) {
            audioParam.primaryParam.state = ReasonStatus(Reason.Unknown)
        } else {
            audioParam.primaryParam.state = ActiveStatus
        }

        // Checks run in order and the first match wins. For example, a silent system sink with
        // belowAndroid10 false and PreviewMode gives Camera, even when hasMediaProjection is
        // false. A live system sink is still disabled with Camera while in preview.
        val sysSinkOutputReasonPair = when {
            sysSink is SilentSink -> when {
                belowAndroid10 -> {
                    ReasonStatus(Reason.Android9)
                }

                deviceState is PreviewMode -> {
                    ReasonStatus(Reason.Camera)
                }

                !hasMediaProjection -> {
                    ReasonStatus(Reason.NoMediaProj)
                }

                else -> {
                    ReasonStatus(Reason.Unknown)
                }
            }

            deviceState is PreviewMode -> {
                ReasonStatus(Reason.Camera)
            }

            else -> ActiveStatus
        }

        audioParam.secondaryParam.state = sysSinkOutputReasonPair
        audioParam.updateOutputState()
        // Hands the sinks and param to the muxer, building it here on first use, and restarts its
        // mic timestamp at 0.
        audioMuxer.value.apply {
            micTimestamp = 0
            this.micSink = micSink
            this.sysSink = sysSink
            this.audioParam = audioParam
        }
    }

    /**
     * Posts the muxer, clears the encoder's stopped flag, routes codec callbacks to onListener and
     * starts the codec. The codec must already exist, or the !! throws. Listeners released by
     * stop() are registered again before a device check is scheduled 500 ms out.
     */
    fun startEncoder(onListener: (MediaCodec) -> Unit) {
        audioMuxer.value.apply {
            handler.post(this)
        }
        encoder.value.apply {
            isStopped = false
            callback?.listener = onListener
            codec!!.setCallback(callback, handler)
            codec!!.start()
        }
        if (!receiversRegistered) registerReceivers()
        scheduleDeviceCheck()
    }

    /**
     * Stops the muxer and both sinks, marks the encoder stopped and queues its release, returns
     * audio to normal mode without SCO, and unregisters the listeners when they are registered.
     */
    fun stop() {
        audioMuxer.value.apply {
            sysTimestamp = 0
            isRunning = false
            handler.removeCallbacksAndMessages(null)
            micSink.stop()
            sysSink.stop()
        }
        encoder.value.apply {
            isStopped = true
            handler!!.post { release() }
        }
        // Drops anything still queued on this manager's handler, including a pending device check.
        handler.removeCallbacksAndMessages(null)
        // The same route reset as btCallback(false).
        with(audioManager) {
            stopBluetoothSco()
            mode = AudioManager.MODE_NORMAL
        }
        if (receiversRegistered) {
            // The flag is cleared first, so a second stop() skips unregistering.
            receiversRegistered = false
            config.context.unregisterReceiver(headSetReceiver)
            audioManager.unregisterAudioDeviceCallback(audioCallback)
        }
    }

    /**
     * Refreshes only the system-audio track state of stream. Below Android 10 it becomes Android9,
     * in preview Camera, and in DefaultSource active. Any other mode keeps the previous state. It
     * does nothing while stream is null.
     */
    fun updateStatusReason() {
        this.stream?.let {
            val sysReason = it.secondaryParam
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                    sysReason.state = ReasonStatus(Reason.Android9)
                }

                deviceState is PreviewMode -> {
                    sysReason.state = ReasonStatus(Reason.Camera)
                }

                deviceState == DefaultSource -> {
                    sysReason.state = ActiveStatus
                }
            }

            it.updateOutputState()
        }
    }
}
