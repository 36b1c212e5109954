package com.quatenia.studio

import android.content.Context

/** MIUI's permission to start activities from the background; other systems need none. */
object BackgroundPermission {
    fun isGranted(context: Context): Boolean =
        !MiuiPermissions.isMiui() || MiuiPermissions.isOpGranted(context, 10021)
}
