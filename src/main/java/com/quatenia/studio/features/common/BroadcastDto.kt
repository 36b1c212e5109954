/*
 * Decodes a snake_case broadcast record and turns it into the Broadcast model, adding the caller's
 * scheduled flag and normalizing the ingest URI. The description is decoded but not passed into
 * the model.
 */
package com.quatenia.studio.features.common

import com.quatenia.studio.features.common.model.Broadcast
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An empty ingest URI makes last() throw, so the URI has to be non-empty. For example, "x/app"
 * becomes "x/app/", while "x/app/" is left as it is.
 */
@Serializable
data class BroadcastDto(
    @SerialName("external_id") val externalId: String,
    val id: Int,
    @SerialName("ingest_uri") val ingestUri: String,
    val platform: String,
    @SerialName("share_uri") val shareUri: String,
    @SerialName("stream_key") val streamKey: String,
    val title: String,
    val description: String?,
    @SerialName("user_id") val userId: Int
) {
    // The ingest URI is always passed on with a trailing slash.
    fun toBroadcast(scheduled: Boolean) = Broadcast(
        externalId, id, ingestUri.last().let { if (it != '/') "$ingestUri/" else ingestUri },
        platform, shareUri, streamKey, title, userId, scheduled
    )
}
