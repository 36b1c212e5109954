/*
 * Derives a stream bitrate and quality events from counters held in its public fields, using
 * coroutines on the Default dispatcher. A loop started at construction turns byte and sample
 * counts into a pps reading every 2 s and averages the last five readings; it emits Pps only while
 * monitoring is on. setMonitoring runs a 34 s loop that emits NotStable when the long-period ratio
 * falls below 1. startBitrateJob rescales bitrate every 10 s from the ratio of two period counters
 * and clamps the result. Each loop resets the counters it reads after every pass.
 */
package com.gitlab.aldato.libgstreaming

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.LinkedList
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min

class QosController : CoroutineScope {

    sealed class BitrateState {
        // Reports received video pps speed
        data class Pps(val pps: Float, val currentBitrate: Float) : BitrateState()

        // Reports that bitrate is not stable
        data class NotStable(val pps: Float, val receivedPps: Float) : BitrateState()
    }

    var targetFps = 60
    var running = true
    var maxBitrate = 0f
    /**
     * Starts at 0, the initial maxBitrate; the bitrate job raises it to at least 750,000 on its
     * first pass.
     */
    val bitrate = MutableStateFlow(maxBitrate)
    /**
     * With no replay, only active collectors see an event; the unbounded extra buffer lets tryEmit
     * succeed without suspending.
     */
    val events = MutableSharedFlow<BitrateState>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE
    )

    var longPeriodCount = 0L
    var ppsForLongPeriod = 0f
    var receivedPps = 0f
    var bitratePeriodCount = 0L
    var bitratePeriodTotal = 0L
    var stableCount = 0L
    var unstableCount = 0L
    var bytesInSample = 0L
    var sampleCount = 0L
    var sampleResetCount = 0L
    var longPeriodReceived = 0L
    /**
     * Holds at most five readings and is locked on itself because setMonitoring clears it outside
     * the sampling coroutine.
     */
    private val ppsHistory = LinkedList<Float>()
    var bitrateLocked = false
    // Whether the bitrate follows the connection (from the Java copy).
    var adaptive = false
    private var longJob: Job? = null
    var bitrateJob: Job? = null

    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.Default

    init {
        launch {
            delay(2_000)
            while (true) {
                // Emit the pps averaged over the last samples while the long job is active
                val pps = if (sampleCount < 1) {
                    0F
                } else {
                    val doubledFps = (targetFps * 2).toFloat()
                    // This reduces to bytesInSample / sampleCount: at targetFps 60, 6000 bytes
                    // over 120 samples gives 6000/120 / (120/120) = 50.
                    bytesInSample / doubledFps / (sampleCount / doubledFps)
                }
                val avg = synchronized(ppsHistory) {
                    ppsHistory += pps
                    if (ppsHistory.size > 5) {
                        ppsHistory.poll()
                    }
                    ppsHistory.average().toFloat()
                }
                // Readings still enter the history while monitoring is off; only the emission is
                // skipped.
                if (longJob?.isActive == true) {
                    events.tryEmit(BitrateState.Pps(avg, bitrate.value))
                }

                bytesInSample = 0
                sampleCount = 0

                delay(2_000)
            }
        }
    }

    // Starts or stops the job that checks the pps over a long period
    fun setMonitoring(isOn: Boolean) {
        unstableCount = 0
        if (isOn) {
            longPeriodCount = 0
            longPeriodReceived = 0

            // Cancelling the earlier loop keeps repeated calls with true from running two loops.
            longJob?.cancel()
            longJob = launch {
                delay(34_000)
                while (true) {
                    val newPpsForLong = longPeriodCount.toFloat() / 442L
                    // Divides by the frames expected in 34 s, 2040 at targetFps 60.
                    val newReceivedPps = longPeriodReceived.toFloat() / (34 * targetFps).toFloat()
                    ppsForLongPeriod = newPpsForLong
                    receivedPps = newReceivedPps
                    Log.d("QosController", "ppsForLongPeriod = $newPpsForLong, receivedPps = $newReceivedPps")

                    if (newPpsForLong < 1F) {
                        // Received pps is below the expected one
                        unstableCount++
                        events.tryEmit(BitrateState.NotStable(newPpsForLong, newReceivedPps))
                    }

                    longPeriodCount = 0
                    longPeriodReceived = 0
                    delay(34_000)
                }
            }
        } else {
            // This cancels the bitrate job only if the caller stored it in bitrateJob, since
            // startBitrateJob returns it without storing it.
            bitrateJob?.cancel()
            bitrateJob = null
            longJob?.cancel()
            longJob = null
            synchronized(ppsHistory) { ppsHistory.clear() }
            stableCount = 0
            sampleResetCount = 0
        }
    }

    fun startBitrateJob(desiredBitratePps: Long): Job = launch {
        if (!running) return@launch
        delay(10_000L)

        while (true) {
            // The divisions by desiredBitratePps cancel, leaving bitratePeriodCount /
            // bitratePeriodTotal; 80 of 100 gives 0.8, scaling the bitrate to 80%. With both
            // counters at 0 the ratio is NaN, no branch below matches and the bitrate stays.
            val pps2 = bitratePeriodCount.toFloat() / desiredBitratePps / (bitratePeriodTotal.toFloat() / desiredBitratePps)

            var desired = bitrate.value
            // Ratios from 0.9 to just under 0.98 keep the current bitrate; exactly 8,000,000 still
            // takes the 1.2 factor and becomes 9,600,000.
            if (pps2 < 0.01f) {
                // No reaction yet

            } else if (pps2 < 0.9f) {
                // Much fewer has received - need reduce
                desired = pps2 * bitrate.value
            } else if (pps2 >= 0.98f) {
                // Increase by 10% above 8M, otherwise by 20%
                desired = bitrate.value * (if (bitrate.value > 8_000_000) 1.1f else 1.2f)
            }

            if (bitrateLocked) {
                // Next set bitrate to minimal value
                desired = 750_000f
            }

            // Must fit between the minimal value and the max bitrate
            val fixed = max(min(desired, maxBitrate), 750_000f)

            // With the default maxBitrate of 0 the clamp yields 750,000; a desired 5,000,000 under
            // a max of 4,000,000 yields 4,000,000.
            bitrate.value = fixed
            bitratePeriodCount = 0
            bitratePeriodTotal = 0

            // Setting running to false ends the loop after the current pass.
            if (running) delay(10_000L)
            else {
                break
            }
        }
    }
}
