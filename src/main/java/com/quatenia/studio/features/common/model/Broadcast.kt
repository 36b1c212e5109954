/*
 * Serializable broadcast record whose stream address joins the ingest address and key.
 */
package com.quatenia.studio.features.common.model

import android.net.Uri
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Broadcast(
    val externalId: String,
    val id: Int,
    val ingestUri: String,
    val platform: String,
    val shareUri: String,
    val streamKey: String,
    val title: String,
    val userId: Int,
    val scheduled: Boolean,
) {
    /**
     * Skipped by serialization and rebuilt at construction by plain concatenation, with no
     * separator added.
     */
    @Transient
    val streamUri: Uri = Uri.parse(ingestUri + streamKey)
}
