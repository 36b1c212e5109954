/*
 * Decodes a payload whose "data" object holds one user record, mapping snake_case currency keys to
 * camelCase properties.
 */
package com.quatenia.studio.features.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DaUserDto(
    @SerialName("data")
    val user: Data
) {
    /**
     * No property has a default, so every key is required; only avatar and email accept null.
     */
    @Serializable
    data class Data(
        val avatar: String?,
        val code: String,
        val email: String?,
        val id: Int,
        @SerialName("main_currency")
        val mainCurrency: String,
        @SerialName("balance_in_main_currency")
        val balanceInMainCurrency: Float,
        val name: String,
        val roles: List<String>,
        val timezone: String,
        val token: String
    )
}
