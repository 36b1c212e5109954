/*
 * Reports an app install to the backend through DaApi, passing the Params fields by name; run only
 * starts a GlobalScope coroutine on the IO dispatcher and returns before the request is made.
 */
package com.da.studio_core.common.interactor

import com.quatenia.studio.DaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InstallEventUseCase : KoinComponent {

    private val apiLazy: DaApi by inject()

    fun run(params: Params) {
        GlobalScope.launch(Dispatchers.IO) {
            apiLazy.api()
                .installEvent(
                    installTime = params.installTime,
                    campaignId = params.campaignId,
                )
        }
    }

    data class Params(
        val installTime: Long,
        val campaignId: String,
    )
}
