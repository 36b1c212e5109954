package com.quatenia.studio

import com.da.core_data.usecases.utils.Failure
import com.da.core_data.usecases.utils.UseCase

/**
 * The platform accounts linked to the signed-in user, as the chat aggregator lists them (with its
 * chat token, as ChatDataProvider asks), each signed in; the name kept for a platform by
 * UpdateBroadcastAccountUseCase is filled in.
 */
class GetAllBroadcastAccountsUseCase(
    private val chatRepository: ChatAggregatorRepository,
    private val preferences: Preferences
) : UseCase<Either<Failure, List<AccountRecord>>, NoParams>() {

    @Suppress("UNCHECKED_CAST")
    override suspend fun run(params: NoParams): Either<Failure, List<AccountRecord>> =
        chatRepository.getChatToken().flatMap { token ->
            chatRepository.getChatWidgetPlatforms(token.token).flatMap { platforms ->
                platforms.map { status ->
                    AccountRecord(
                        platform = status.platform,
                        username = UpdateBroadcastAccountUseCase.storedName(preferences, status.platform),
                        authorized = true
                    )
                }
            }
        } as Either<Failure, List<AccountRecord>>
}
