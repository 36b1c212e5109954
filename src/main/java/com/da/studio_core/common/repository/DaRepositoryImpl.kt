/*
 * Fetches a user's donations with a bearer token, never returning a failure: any Throwable is
 * turned into a successful result.
 */
package com.da.studio_core.common.repository

import android.util.Log
import com.quatenia.studio.features.common.DaUserDonatesDto
import com.da.core_data.usecases.utils.Failure
import com.quatenia.studio.ApiService
import com.quatenia.studio.DaRepository
import com.quatenia.studio.Either
import com.quatenia.studio.Success

internal class DaRepositoryImpl(private val service: ApiService) : DaRepository {

    override suspend fun getDonates(token: String): Either<Failure, DaUserDonatesDto> {
        return try {
            Success(service.fetchDonations("Bearer $token"))
        } catch (t: Throwable) {
            // Any failure is logged and yields an empty donations list.
            Log.e("DaRepositoryImpl", "Donates fetch failed: $t")
            // A failed call, such as a timeout, looks the same to callers as a user with no
            // donations.
            Success(DaUserDonatesDto(emptyList()))
        }
    }
}
