package com.quatenia.studio

import com.da.studio_core.common.repository.DasRepository

/**
 * What the broadcast's platform status poll (GStreamingController) asks with: the backend
 * repository and the signed-in user's access token (null while signed out).
 */
class BroadcastStatusUseCase(
    val dasRepository: DasRepository,
    val authStorage: DaDataSource,
)
