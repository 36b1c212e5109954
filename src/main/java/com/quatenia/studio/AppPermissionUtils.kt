/*
 * Answers two device questions through reflection: whether this app's uid is allowed a given
 * app-op, and whether a MIUI version property is set. Neither method lets an exception reach the
 * caller.
 */
package com.quatenia.studio

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log

import java.lang.reflect.Method

object AppPermissionUtils {
    @JvmStatic
    fun checkAppOpPermission(context: Context, op: Int): Boolean {
        try {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // checkOpNoThrow(int, int, String) is called reflectively
            val method: Method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            // Only MODE_ALLOWED counts as true, so ignored, errored or default modes all give
            // false.
            return method.invoke(
                appOpsManager,
                op,
                Process.myUid(),
                context.packageName
            ) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            Log.w("AndroidUtilities", "Can't check APP_OPS permission($op), e: $e")
        }
        // A failed lookup, invoke or cast is logged and reported as allowed, so callers treat an
        // unknown state as granted.
        return true
    }

    @JvmStatic
    fun isMiui(): Boolean {
        val m = try {
            @Suppress("PrivateApi")
            Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, "ro.miui.ui.version.name") as String
        } catch (e: Exception) {
            null
        }
        // A failed lookup (m is null) and an empty property both count as not MIUI.
        return !TextUtils.isEmpty(m)
    }
}
