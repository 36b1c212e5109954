package com.quatenia.studio

import android.util.Log
import com.quatenia.studio.features.SendFlowEvent
import kotlinx.coroutines.launch

/**
 * Sends flow events off the caller's thread, on the app scope's IO pool.
 */
object EventDispatch {

    fun dispatch(sendFlowEvent: SendFlowEvent, data: FlowEventData) {
        AppScope.launch(AppDispatchers.io) {
            // The repository's flow request carries no body, so the event's fields are only logged.
            Log.d("EventDispatch", "flow event ${data.source} ${data.result}, session ${data.sessionId}")
            sendFlowEvent()
        }
    }
}
