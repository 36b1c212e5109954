/*
 * Decodes a payload whose "data" array holds donation records, mapping created_at to createdTime.
 */
package com.quatenia.studio.features.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DaUserDonatesDto(
    @SerialName("data")
    val donates: List<Donate>
) {
    /**
     * username may be JSON null, but with no default its key must still appear.
     */
    @Serializable
    data class Donate(
        val id: Int,
        val amount: String,
        val username: String?,
        val currency: String,
        @SerialName("created_at")
        val createdTime: String,
    )
}
