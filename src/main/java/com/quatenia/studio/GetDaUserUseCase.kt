package com.quatenia.studio

import com.da.core_data.usecases.utils.Failure
import com.da.core_data.usecases.utils.UseCase
import com.da.core_entities.models.DaUserEntity
import com.da.core_entities.GetDaUserUseCase as LoadDaUser

/**
 * Loads the signed-in user for the accounts screen. DaApi sends the token the auth controller
 * keeps, which is the request's access token; without one there is no user to load.
 */
class GetDaUserUseCase(
    private val loadDaUser: LoadDaUser
) : UseCase<Either<Failure, DaUserEntity>, FetchAccessTokenRequest>() {

    override suspend fun run(params: FetchAccessTokenRequest): Either<Failure, DaUserEntity> = try {
        check(params.accessToken.isNotEmpty()) { "No access token" }
        Success(loadDaUser.getDaUser())
    } catch (e: Exception) {
        Left<DaUserEntity>(Failure.NetworkConnection(e))
    }
}
