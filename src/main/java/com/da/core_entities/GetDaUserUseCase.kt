package com.da.core_entities

import com.da.core_entities.models.DaUserEntity
import com.quatenia.studio.DaApi

class GetDaUserUseCase (private val daApi: DaApi) {

    suspend fun getDaUser(): DaUserEntity {
        val currentUser = daApi.getDaUser()
        // A null name or email (the DTO's email may be null, the entity's may not) becomes an
        // empty string; every other field is passed through unchanged.
        return DaUserEntity(currentUser.id, currentUser.avatar, currentUser.mainCurrency, currentUser.balanceInMainCurrency, currentUser.name ?: "", currentUser.email ?: "")
    }
}
