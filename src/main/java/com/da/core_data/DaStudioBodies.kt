package com.da.core_data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The JSON bodies that DaStudioApiImpl posts, under the keys of the event DTOs in
// services/model (StartBroadcastEventDto, LaunchEventDto, InstallEventDto,
// HeartbeatBroadcastEventDto, StopBroadcastEventDto, ChatEnabledEventDto).

/**
 * Body of the broadcast set-online event. No DTO names the user id and the mirroring, so they
 * go under their property names.
 */
@Serializable
data class OnlineBody(
    @SerialName("stream_id") val streamId: String,
    val userId: String,
    @SerialName("width") val width: Int,
    @SerialName("height") val height: Int,
    @SerialName("fps") val fps: Int,
    @SerialName("widgets") val widgets: List<String>,
    @SerialName("source_type") val sourceType: String,
    val isMirrored: Boolean,
)

/**
 * Body of the app launch event: the time of the launch in epoch milliseconds.
 */
@Serializable
data class AppLaunchBody(
    @SerialName("event_time") val eventTime: Long,
)

/**
 * Body of the app install event: the install time in epoch milliseconds and the referrer's
 * campaign.
 */
@Serializable
data class AppInstallBody(
    @SerialName("event_time") val eventTime: Long,
    @SerialName("campaign_id") val campaignId: String,
)

/**
 * Body of the heartbeat and set-offline events.
 */
@Serializable
data class StreamEventBody(
    @SerialName("stream_id") val streamId: String,
)

/**
 * Body of the set-chat-enabled event.
 */
@Serializable
data class ChatEnabledBody(
    @SerialName("platform") val platform: String,
)
