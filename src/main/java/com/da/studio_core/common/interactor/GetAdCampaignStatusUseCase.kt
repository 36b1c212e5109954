/*
 * Asks the repository whether the stored account has ad campaigns and caches a successful answer
 * in adCampaignActive, while returning the result unchanged, so run and fetchCampaignStatus give
 * the same result.
 */
package com.da.studio_core.common.interactor

import com.da.core_data.usecases.utils.UseCase
import com.da.studio_core.common.repository.DasRepository
import com.da.core_data.usecases.utils.Failure
import com.quatenia.studio.NoParams
import com.quatenia.studio.Preferences
import com.quatenia.studio.Result2

class GetAdCampaignStatusUseCase(
    private val repository: DasRepository,
    private val preferences: Preferences
) : UseCase<Result2<Failure, Boolean>, NoParams>() {

    /**
     * This is false until a fetch succeeds, and a failed fetch leaves the last cached value as it
     * was.
     */
    var adCampaignActive: Boolean = false

    override suspend fun run(params: NoParams): Result2<Failure, Boolean> = fetchCampaignStatus()

    suspend fun fetchCampaignStatus(): Result2<Failure, Boolean> =
        repository.hasAdCampaigns(preferences.getAccountId()!!)
            .apply { (this as? Result2.SuccessResult<Boolean>)?.let { adCampaignActive = it.value } }
}
