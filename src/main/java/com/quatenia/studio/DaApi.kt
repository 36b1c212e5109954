package com.quatenia.studio

import com.da.core_data.DaStudioApiImpl
import com.quatenia.studio.features.common.DaUserDto

/**
 * The account service's API.
 */
interface DaApi {
    /**
     * The signed-in user, taken out of the server's "data" envelope.
     */
    suspend fun getDaUser(): DaUserDto.Data

    /**
     * The studio backend's event API (install, launch and broadcast events), sent with the same
     * token as this API.
     */
    fun api(): DaStudioApiImpl

    /** The same event API under the name the stop event's use case calls. */
    fun studioApi(): DaStudioApiImpl = api()
}
