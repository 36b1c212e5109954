/*
 * Turns each GStreaming status into side effects on the controller's shared state. A start creates
 * a new broadcast id, sends a start event with the scene's widget class names, and begins a
 * one-minute heartbeat loop. A disconnect stops the heartbeat, restores the microphone params and,
 * after manual sessions, adds to the total broadcast time. A FatalError that shows traffic while
 * live records the last live time.
 */
package com.quatenia.studio.core.component.service

import android.util.Log
import com.da.studio_core.common.interactor.SendHeartbeatBroadcastEventUseCase
import com.da.studio_core.common.interactor.SendStartBroadcastEventUseCase
import com.gitlab.aldato.libgstreaming.ExternalStatusType
import com.gitlab.aldato.libgstreaming.GStreaming
import com.quatenia.studio.AbstractPlaceholder
import com.quatenia.studio.DisconnectedState
import com.quatenia.studio.ErrorState2
import com.quatenia.studio.FatalError
import com.quatenia.studio.IdleState
import com.quatenia.studio.StartedState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.math.roundToLong

class StatusCollector(private val controller: GStreamingController): FlowCollector<AbstractPlaceholder> {
    override suspend fun emit(value: AbstractPlaceholder) {
        when (value) {
            is IdleState -> Unit
            is DisconnectedState -> {
                controller.heartbeatJob?.cancel()
                controller.heartbeatJob = null
                controller.gStreaming.setAudioParam(controller.microphoneConfig)
                // Only manual disconnects with a positive duration count toward the total.
                if (value.disconnectReason == GStreaming.DisconnectReason.Manual
                    && value.durationMs > 0) {
                    // For example, 270000 ms gives 4.5 minutes, which passes the check and rounds
                    // to 5 added minutes. 210000 ms gives 3.5 minutes and adds nothing.
                    val durationMins = value.durationMs / 1000f / 60f
                    if (durationMins >= 4) {
                        val totalMins = controller.preferences.totalBroadcastTime + durationMins.roundToLong()
                        controller.preferences.totalBroadcastTime = totalMins
                        Log.d("RateController", "broadcast time total = $totalMins mins")
                    }
                }
            }
            is FatalError -> {
                // Stores the wall-clock time in milliseconds, only when pps is positive and the
                // platform reports the stream live.
                if (value.pps > 0f && value.platformStatus == ExternalStatusType.Live) {
                    controller.preferences.lastLiveTime = System.currentTimeMillis()
                }
            }
            StartedState -> {
                controller.broadcastId = UUID.randomUUID().toString()
                controller.sendStartBroadcastEventUseCase.run(SendStartBroadcastEventUseCase.Params(
                    controller.broadcastId,
                    controller.gStreaming.scene.widgets.toList().map { it.widgetMeta.widgetClass.javaClass.simpleName }
                ))

                // The heartbeat captures this start's id, so the value it sends does not change if
                // controller.broadcastId is later replaced.
                val broadcastId = controller.broadcastId
                // Cancelling any earlier loop first means only one heartbeat runs at a time.
                controller.heartbeatJob?.cancel()
                controller.heartbeatJob = null
                // Sends a heartbeat once a minute, starting a minute after connecting
                controller.heartbeatJob = controller.launch {
                    delay(60000L)
                    while (isActive) {
                        controller.sendHeartbeatBroadcastEventUseCase.run(
                            SendHeartbeatBroadcastEventUseCase.Params(
                                broadcastId
                            )
                        )
                        delay(60000L)
                    }
                }
            }
            is ErrorState2 -> Unit
        }
    }
}
