package com.quatenia.studio

import android.content.Context
import android.content.pm.PackageManager

/** Whether every one of permissions is granted to the app. */
fun Context.hasPermissions(vararg permissions: String): Boolean =
    permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
