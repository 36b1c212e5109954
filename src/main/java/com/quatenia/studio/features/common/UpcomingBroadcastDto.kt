/*
 * Describes one upcoming broadcast as read from JSON, with snake_case keys mapped onto property
 * names and the scheduled start kept as a nullable string.
 */
package com.quatenia.studio.features.common

import com.quatenia.studio.DateFormats
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UpcomingBroadcastDto(
    @SerialName("broadcast_id")
    val broadcastId: String,

    @SerialName("share_uri")
    val shareUri: String,

    @SerialName("title")
    val title: String,

    @SerialName("description")
    val description: String,

    @SerialName("privacy")
    val privacy: String,

    @SerialName("is_made_for_kids")
    val forChildren: Boolean,

    @SerialName("thumbnail_uri")
    val pictureUrl: String,

    @SerialName("scheduled_start_time")
    val scheduledTime: String?,
) {
    /**
     * Left out of serialization and computed once when the object is built: a null start time
     * gives 0L, otherwise the string is parsed with DateFormats.iso8601 and turned into
     * milliseconds.
     */
    @Transient
    val scheduledTimeMillis = scheduledTime?.let { DateFormats.iso8601.parse(it).time } ?: 0L
}
