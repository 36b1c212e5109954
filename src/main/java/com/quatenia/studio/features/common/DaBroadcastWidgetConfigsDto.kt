/*
 * Decodes JSON whose data array holds typed groups of widgets, renaming data to groups.
 */
package com.quatenia.studio.features.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DaBroadcastWidgetConfigsDto(
    @SerialName("data")
    val groups: List<Data>
) {
    /**
     * One titled group, where the JSON key widgets becomes configs.
     */
    @Serializable
    data class Data(
        val title: String,
        val type: String,
        @SerialName("widgets")
        val configs: List<Widget>
    )

    /**
     * Every widget must carry an id, title and url string.
     */
    @Serializable
    data class Widget(
        val id: String,
        val title: String,
        val url: String
    )
}
