/*
 * Serializable user record; avatar may be null, and the balance is a Float in the main currency.
 */
package com.da.core_entities.models

import kotlinx.serialization.Serializable

@Serializable
data class DaUserEntity(
    val id: Int,
    val avatar: String?,
    val mainCurrency: String,
    val balanceInMainCurrency: Float,
    val name: String,
    val email: String,
)
