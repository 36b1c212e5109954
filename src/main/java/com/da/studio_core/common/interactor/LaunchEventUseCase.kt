/*
 * Sends a launch event to the backend from a GlobalScope coroutine on the IO dispatcher, without
 * waiting for the request.
 */
package com.da.studio_core.common.interactor

import com.quatenia.studio.DaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LaunchEventUseCase : KoinComponent {

    private val apiLazy: DaApi by inject()

    fun run() {
        GlobalScope.launch(Dispatchers.IO) {
            // The timestamp is read when the coroutine runs, not when run is called.
            apiLazy.api()
                .launchEvent(System.currentTimeMillis())
        }
    }
}
