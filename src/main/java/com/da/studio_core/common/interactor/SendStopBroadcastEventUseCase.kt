/*
 * Reports a stream's stop to the studio API from a background IO coroutine.
 */
package com.da.studio_core.common.interactor

import com.quatenia.studio.DaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendStopBroadcastEventUseCase: KoinComponent {
    data class Params(val id: String)

    private val apiProvider by inject<DaApi>()

    fun run(params: Params) {
        /**
         * run returns immediately and the job isn't kept, so callers cannot await the call, cancel
         * it or see it fail.
         */
        GlobalScope.launch(Dispatchers.IO) {
            apiProvider.studioApi().broadcastStopEvent(params.id) // отправляем о завершении стрима
        }
    }
}
