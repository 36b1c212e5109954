package com.quatenia.studio

import com.da.studio_core.common.repository.DasRepository

/**
 * What CreateBroadcastUseCase creates a broadcast from: the fields of the create request
 * (DasRepository.createBroadcast). guestId is the signed-in account's access token,
 * broadcastPlatform the platform's key (BroadcastPlatform.key), thumbnail the platform's extra
 * data, whose image is uploaded as the poster once the broadcast is created.
 */
data class BroadcastParams(
    val guestId: String,
    val broadcastPlatform: String,
    val title: String,
    val description: String?,
    val privacy: String?,
    val thumbnail: DasRepository.AdditionalParam,
)
