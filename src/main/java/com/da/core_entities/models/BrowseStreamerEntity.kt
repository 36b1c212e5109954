/*
 * Serializable value holder for one streamer entry: name, code, avatar string and a date stored as
 * a Long.
 */
package com.da.core_entities.models

import java.text.SimpleDateFormat
import kotlinx.serialization.Serializable

@Serializable
data class BrowseStreamerEntity(
    val name: String,
    val code: String,
    val avatar: String,
    val date: Long
) {
    companion object {
        private val SDF = SimpleDateFormat("dd MMMM yyyy, HH:mm")
    }
}
