/*
 * Describes the JSON payload that maps widget types to configuration-page paths, nested as a
 * "da_widgets" object that holds a list of type/path pairs.
 */
package com.quatenia.studio.features.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DaWidgetMappingDto(
    @SerialName("da_widgets")
    val pathes: PathConfig,
) {
    @Serializable
    data class PathConfig(
        @SerialName("paths_to_configuration_page")
        val mapping: List<WidgetSettingsUrl>,
    )

    @Serializable
    data class WidgetSettingsUrl(
        val type: String,
        val path: String,
    )

    companion object {
        /**
         * Keys are inner route strings and values are short type keys; each key maps to one
         * distinct value.
         */
        val MigrationFromInnerApis = mapOf(
            "widget/alerts" to "alerts",
            "widget/instream-stats" to "stats",
            "widget/stickers" to "stickers",
            "widget/goal" to "goals",
            "widget/corona" to "corona",
            "widget/media" to "media",
        )
    }

}
