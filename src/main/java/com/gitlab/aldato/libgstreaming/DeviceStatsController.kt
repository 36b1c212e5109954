/*
 * Samples device load for a streaming session on two coroutine loops that start() launches and
 * stop() cancels. A five-second loop turns the system memory info into a used-RAM percentage. A
 * one-second loop takes the frame count that onFrame() builds up, publishes it on statsFlow, and
 * forwards thermal status changes to events. On Android Q and later a thermal listener is
 * registered with the power manager while the loops run. start() may be called again: it cancels
 * the earlier loops before launching new ones.
 */
package com.gitlab.aldato.libgstreaming

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.util.Log
import com.quatenia.studio.ThermalStatusListener
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

class DeviceStatsController(context: Context): CoroutineScope {
    companion object {
        private const val TAG = "DeviceStatsController"
    }

    enum class ThermalStatus {
        Normal,
        Warning,
        Critical,
    }

    /**
     * SupervisorJob keeps a failure in one loop from cancelling the other.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default
    private val activityManager = context.getSystemService(ActivityManager::class.java)!!
    private val powerManager = context.getSystemService(PowerManager::class.java)!!
    private var usedPercent = 0 // used RAM as a percentage of total RAM
    @JvmField
    var thermalStatus: ThermalStatus = ThermalStatus.Normal
    /**
     * Stays null below Q, which is why each use of it is behind the same version check.
     */
    private val thermalListener: ThermalStatusListener? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ThermalStatusListener(this) else null
    private var frameCount = 0
    // Samples the muxer reported as dropped (from the Java copy, DeviceThermalMonitor).
    var thermalCount = 0
    private var fpsReceived = 0
    private var lastTimestamp = 0L
    private var memoryJob: Job? = null
    private var fpsJob: Job? = null
    private var thermalListening = false
    private var reportedThermalStatus = ThermalStatus.Normal

    /**
     * Every second: frames sent per second, twice (pps and received pps; the sender sees only
     * what it sent).
     */
    val statsFlow = MutableSharedFlow<Pair<Float, Float>>(extraBufferCapacity = Int.MAX_VALUE)
    // Thermal status changes (ThermalStatus values).
    val events = MutableSharedFlow<Any>(extraBufferCapacity = Int.MAX_VALUE)

    // One video frame went out.
    fun onFrame() {
        // The lock is shared with the one-second loop, so a frame is never counted after that loop
        // has read the count but before it resets it.
        synchronized(this) {
            frameCount++
        }
    }

    fun start() {
        frameCount = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The flag stops a second start() from registering the same listener twice.
            if (!thermalListening) {
                powerManager.addThermalStatusListener(thermalListener!!)
            }
            thermalListening = true
            // Passes the current status at once rather than waiting for the system's first
            // callback.
            thermalListener?.onThermalStatusChanged(powerManager.currentThermalStatus)
        }
        // Cancels jobs from an earlier start() so that only one pair of loops runs.
        memoryJob?.cancel()
        fpsJob?.cancel()
        memoryJob = launch {
            while (isActive) {
                delay(1000 * 5L)
                val mi = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(mi)
                // Integer division by one MiB truncates before the conversion to double. For
                // example, 2 GiB available of 4 GiB total gives 2048 and 4096, so 2048 MiB are
                // used and the result is 50.
                val availableMb = (mi.availMem / 0x100000L).toDouble()
                val totalMb = (mi.totalMem / 0x100000L).toDouble()
                val usedMb = totalMb - availableMb
                usedPercent = (usedMb / totalMb * 100.0f).roundToInt()
                Log.d(TAG, "availableMb = $availableMb, totalMb = $totalMb, usedMb = $usedMb, perUsed=$usedPercent}")
            }
        }
        fpsJob = launch {
            while (true) {
                if (!isActive) return@launch
                delay(1000)
                // Reading and resetting the count under the lock turns the one-second total into
                // frames per second.
                synchronized(this@DeviceStatsController) {
                    fpsReceived = frameCount
                    Log.d(TAG, "fpsReceived = $fpsReceived")
                    frameCount = 0
                }
                // Both halves of the pair hold the same value. The unbounded buffer means tryEmit
                // never has to wait for a slow collector.
                statsFlow.tryEmit(fpsReceived.toFloat() to fpsReceived.toFloat())
                // A change is emitted only once per status, at most one second after it happens,
                // because it is checked on this loop's tick.
                if (thermalStatus != reportedThermalStatus) {
                    reportedThermalStatus = thermalStatus
                    events.tryEmit(thermalStatus)
                }
            }
        }
    }

    // Ends both loops and the thermal listener; start() sets them up again.
    fun stop() {
        memoryJob?.cancel()
        fpsJob?.cancel()
        // Removes the listener only if start() registered it, so stop() without start(), or stop()
        // called twice, is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && thermalListening) {
            powerManager.removeThermalStatusListener(thermalListener!!)
            thermalListening = false
        }
    }

}
