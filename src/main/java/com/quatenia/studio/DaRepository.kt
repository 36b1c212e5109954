package com.quatenia.studio

import com.da.core_data.usecases.utils.Failure
import com.quatenia.studio.features.common.DaUserDonatesDto

/**
 * The account service's data for the signed-in user (DaRepositoryImpl).
 */
interface DaRepository {

    /** The donations the user received; token is the user's access token. */
    suspend fun getDonates(token: String): Either<Failure, DaUserDonatesDto>
}
