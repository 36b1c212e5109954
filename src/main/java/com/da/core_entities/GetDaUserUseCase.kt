package com.da.core_entities

import com.quatenia.studio.BroadcastDraft
import com.quatenia.studio.DaApi

class GetDaUserUseCase (private val daApi: DaApi) {

    suspend fun getDaUser(): BroadcastDraft {
        val currentUser = daApi.getDaUser()
        // A null name becomes an empty string; every other field is passed through unchanged.
        return BroadcastDraft(currentUser.id, currentUser.avatar, currentUser.mainCurrency, currentUser.balanceInMainCurrency, currentUser.name ?: "", currentUser.email)
    }
}
