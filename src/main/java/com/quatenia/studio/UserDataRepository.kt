package com.quatenia.studio

import com.da.core_entities.GetDaUserUseCase
import com.da.core_entities.models.DaUserEntity

/**
 * The signed-in user's data (name, balance) as the account service last gave it; refresh asks for
 * it again.
 */
class UserDataRepository(private val getDaUserUseCase: GetDaUserUseCase) {

    @Volatile
    var user: DaUserEntity? = null
        private set

    /**
     * A failed request (no network, no token) keeps the data from the last one.
     */
    suspend fun refresh() {
        runCatching { getDaUserUseCase.getDaUser() }.onSuccess { user = it }
    }
}
