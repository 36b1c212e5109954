/*
 * Applies the Muxer's events to the owning GStreaming's shared fields. A StartEvent clears the
 * last error, starts the platform status handler, marks the session on its first connect and
 * starts capture. An ErrorEvent counts as unstable and hands off to handleError, which reconnects.
 * Dropped and sample events only update counters.
 */
package com.gitlab.aldato.libgstreaming

import android.util.Log
import com.quatenia.studio.DroppedEvent
import com.quatenia.studio.ErrorEvent
import com.quatenia.studio.GStreamingEvent
import com.quatenia.studio.OtherEvent
import com.quatenia.studio.SampleEvent
import com.quatenia.studio.StartEvent
import com.quatenia.studio.StartedState
import kotlinx.coroutines.flow.FlowCollector

class GStreamingEventCollector(private val owner: GStreaming) : FlowCollector<GStreamingEvent> {
    override suspend fun emit(value: GStreamingEvent) {
        with(owner) {
            when (value) {
                is StartEvent -> {
                    lastError = null
                    externalStatusHandler.start()
                    if (!networkErrorActive.get()) {
                        networkErrorActive.set(true)
                        networkErrorStartTime = System.currentTimeMillis()
                        eventFlow.emit(StartedState)
                    }
                    lastStableBroadcastTime = System.currentTimeMillis()
                    // Logs the reconnect time beyond the fixed delay: an error at 0 and a
                    // StartEvent at 3_500 ms log 500.
                    if (networkErrorRestoreTime > 0) {
                        Log.w(G_TAG, "networkErrorRestoreTime = ${System.currentTimeMillis() - networkErrorRestoreTime - CONNECT_DELAY}")
                    }
                    networkErrorRestoreTime = -1

                    with(stats) {
                        if (adaptive) {
                            bitratePeriodTotal = 0
                            bitratePeriodCount = 0
                            bitrateJob?.cancel()
                            bitrateJob = null
                            // The adaptive job restarts on each connect with emptied period
                            // counters, at ten times the target fps, e.g. 30 fps gives 300.
                            val sampleInterval = targetFps * 10L
                            bitrateJob = startBitrateJob(sampleInterval)
                        }
                    }
                    // Capture starts at the bitrate current at connect, which on a reconnect is
                    // whatever adaptation has reached.
                    mediaRunner.start(mediaConfigs.audio, mediaConfigs.video, stats.bitrate.value)
                }
                is ErrorEvent -> {
                    // unstableCount feeds the per-minute error rate logged with each status
                    // snapshot.
                    stats.unstableCount++
                    handleError(value.error)
                }
                is DroppedEvent -> {
                    with(stats) {
                        stableCount += value.droppedCount
                        sampleCount += value.droppedCount
                        longPeriodReceived += value.droppedCount
                        bitratePeriodTotal += value.droppedCount
                    }
                    Log.d("DeviceStatsController", "droppedCountInternal = ${value.droppedCountInternal}")
                }
                is SampleEvent -> {
                    with(stats) {
                        // Every sample raises sampleResetCount, which snapshots report; only
                        // dropped ones raise the thermal, byte and period counters.
                        if (value.dropped) {
                            deviceStatsController.thermalCount++
                        }
                        sampleResetCount++
                        if (value.dropped) {
                            bytesInSample++
                            longPeriodCount++
                            bitratePeriodCount++
                        }
                    }
                }
                is OtherEvent -> {

                }
            }
        }
    }
}
