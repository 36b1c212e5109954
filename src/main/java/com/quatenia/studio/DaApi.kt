package com.quatenia.studio

import com.quatenia.studio.features.common.DaUserDto

/**
 * The account service's API.
 */
interface DaApi {
    /**
     * The signed-in user, taken out of the server's "data" envelope.
     */
    suspend fun getDaUser(): DaUserDto.Data
}
