package com.quatenia.studio

import android.app.AppOpsManager
import android.content.Context
import android.os.Process

/**
 * MIUI's own permissions, which the SDK does not name: starting activities from the background
 * (app op 10021) and autostart (10008).
 */
object MiuiPermissions {

    fun isMiui(): Boolean = !systemProperty("ro.miui.ui.version.name").isNullOrEmpty()

    /**
     * Whether the app op is allowed for this app; false when MIUI's check can't be reached.
     */
    fun isOpGranted(context: Context, op: Int): Boolean = try {
        // checkOpNoThrow(int, int, String) is hidden from the SDK, so it is reached by reflection.
        val appOps = context.getSystemService(AppOpsManager::class.java)
        val check = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        check.invoke(appOps, op, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }

    private fun systemProperty(name: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String?
    } catch (e: Exception) {
        null
    }
}
