package com.da.core_data

import kotlinx.serialization.Serializable

// The JSON bodies that DaStudioApiImpl posts. Their keys are the property names.

/**
 * Body of the broadcast set-online event.
 */
@Serializable
data class OnlineBody(
    val streamTitle: String,
    val streamCategory: Int,
    val viewersCount: Int,
    val followersCount: Int,
    val endpoints: ArrayList<String>,
    val streamIp: String,
    val obsInstalled: Boolean,
)

/**
 * Body of the app launch event.
 */
@Serializable
data class AppLaunchBody(
    val followersCount: Long,
)

/**
 * Body of the app install event; referrerObsInstalled may be null.
 */
@Serializable
data class AppInstallBody(
    val followersCount: Long,
    val referrerObsInstalled: String?,
)
