/*
 * Serializable campaign record that maps the JSON key game_id onto gameId and keeps state as raw
 * text.
 */
package com.quatenia.studio.features.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdCampaign(
    val id: Int,
    @SerialName("game_id") val gameId: Int,
    val state: String
)
