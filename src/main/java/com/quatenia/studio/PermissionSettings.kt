package com.quatenia.studio

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The settings pages that the permission dialogs send the user to.
 */
internal object PermissionSettings {

    fun openAppDetails(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName)))
    }

    fun openOverlay(context: Context) {
        context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)))
    }

    // MIUI's security center: the app's own permissions page, where background start is allowed.
    fun openMiuiBackgroundStart(context: Context) {
        context.startActivity(
            Intent("miui.intent.action.APP_PERM_EDITOR")
                .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                .putExtra("extra_pkgname", context.packageName)
        )
    }

    // MIUI's security center: the autostart list.
    fun openMiuiAutostart(context: Context) {
        context.startActivity(
            Intent().setComponent(
                ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
            )
        )
    }

    fun close(context: Context) {
        (context as Activity).finishAndRemoveTask()
    }
}
