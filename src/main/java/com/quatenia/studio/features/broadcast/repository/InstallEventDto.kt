/*
 * Maps an install event's JSON keys install_time and campaign_id; install_time stays an unparsed
 * String.
 */
package com.quatenia.studio.features.broadcast.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstallEventDto(
    @SerialName("install_time") val installTime: String,
    @SerialName("campaign_id") val campaignId: String
)
