package com.da.studio_core.common.interactor

import com.da.core_data.usecases.utils.UseCase
import com.quatenia.studio.AppDasRepository
import com.quatenia.studio.Either
import com.quatenia.studio.NoParams
import com.quatenia.studio.Preferences
import com.quatenia.studio.Success

class GetAdCampaignStatusUseCase(
    private val repository: AppDasRepository,
    private val preferences: Preferences
) : UseCase<NoParams,Boolean>() {

    /**
     * Holds the last fetched status and stays false until a fetch completes.
     */
    var adCampaignActive: Boolean = false

    override suspend fun execute(params: NoParams): Either<Boolean> = fetchCampaignStatus()

    suspend fun fetchCampaignStatus(): Either<Boolean> =
        repository.getAdCampaignStatus(preferences.getAccountId()!!)
            .apply { adCampaignActive = (this as Success<Boolean>).a }
}
