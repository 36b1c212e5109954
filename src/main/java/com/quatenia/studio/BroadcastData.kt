package com.quatenia.studio

import com.da.core_data.usecases.model.Broadcast
import com.da.studio_core.common.repository.DasRepository

/**
 * What the start menu (StartBroadcastMenuNew) collected for a broadcast, handed on to
 * StateBroadcastMenuNew, which creates it: the platform's key (aggregatorName), title, caption
 * (the description), the chosen mode's arg (streamMode) and the platform's own parameters.
 * The Java copy (BroadcastData.java) holds the same fields under other names.
 */
data class BroadcastData(
    val accessToken: String,
    val aggregatorName: String,
    val title: String,
    val caption: String,
    val streamMode: String,
    val isCreation: Boolean,
    val platformRequest: DasRepository.AdditionalParam,
    // Set by StateBroadcastMenuNew once the broadcast is created, for the start button to start it.
    val broadcast: Broadcast? = null
)
