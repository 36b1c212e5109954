package com.da.studio_core.common.interactor

import com.quatenia.studio.DaApi
import com.quatenia.studio.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatEnabledEventUseCase(private val preferences: Preferences) : KoinComponent {

    private val apiLazy: DaApi by inject()

    fun run() {
        GlobalScope.launch(Dispatchers.IO) {
            // preferences.getAccountId() must be set before run is called; if it is null, the !! throws
            // inside the launched coroutine, not in the caller.
            val userId = preferences.getAccountId()!!
            apiLazy.api()
                .chatEnabledEvent(userId)
        }
    }
}
