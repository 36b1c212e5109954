/*
 * Sends a heartbeat for one broadcast, named by Params.id, from a GlobalScope coroutine on the IO
 * dispatcher; run returns before the request is made, and nothing reads its result.
 */
package com.da.studio_core.common.interactor

import com.quatenia.studio.DaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendHeartbeatBroadcastEventUseCase : KoinComponent {

    private val apiLazy: DaApi by inject()

    fun run(params: Params) {
        GlobalScope.launch(Dispatchers.IO) {
            apiLazy.api().broadcastHeartbeatEvent(params.id)
        }
    }


    data class Params(
        val id: String,
    )
}
