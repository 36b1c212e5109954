package com.da.studio_core.common.interactor

import com.da.core_data.usecases.utils.Failure
import com.da.core_data.usecases.utils.UseCase
import com.da.studio_core.common.repository.DasRepository
import com.quatenia.studio.Result2
import com.quatenia.studio.features.common.UpcomingBroadcastDto

/**
 * Loads the account's upcoming (scheduled) broadcasts, the items of the scheduled broadcasts list
 * (ScheduledListDialog). params is the signed-in account's access token.
 */
class UpcomingBroadcastsUseCase(
    private val repository: DasRepository
) : UseCase<Result2<Failure, List<UpcomingBroadcastDto>>, String>() {

    override suspend fun run(params: String): Result2<Failure, List<UpcomingBroadcastDto>> =
        repository.getUpcomingBroadcasts(params)
}
