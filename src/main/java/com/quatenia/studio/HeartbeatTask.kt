package com.quatenia.studio

import com.da.studio_core.common.interactor.SendHeartbeatBroadcastEventUseCase
import com.quatenia.studio.features.broadcast.camera.CameraBroadcastService
import java.util.TimerTask

/** One heartbeat of the running broadcast, sent to the backend under the stream's id. */
class HeartbeatTask(private val service: CameraBroadcastService) : TimerTask() {
    override fun run() {
        service.sendHeartbeatBroadcast.run(SendHeartbeatBroadcastEventUseCase.Params(service.streamId))
    }
}
