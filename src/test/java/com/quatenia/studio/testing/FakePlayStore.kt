package com.quatenia.studio.testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.robolectric.Shadows.shadowOf

/**
 * The Play Store's install referrer service, as the installreferrer library binds to it: the
 * store's package at a version the library accepts and its referrer service answering with the
 * given referrer and install time. A device part that Robolectric doesn't have.
 */
object FakePlayStore {
    private const val PACKAGE = "com.android.vending"
    private const val ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
    private val service = ComponentName(PACKAGE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")

    fun install(app: Application, referrer: String, installBeginSeconds: Long) {
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            @Suppress("DEPRECATION")
            versionCode = 90000000
            longVersionCode = 90000000
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
        packageManager.addServiceIfNotPresent(service)
        packageManager.addIntentFilterForService(service, IntentFilter(ACTION))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(ACTION).setComponent(service),
            service,
            object : IGetInstallReferrerService.Stub() {
                override fun c(request: Bundle): Bundle = Bundle().apply {
                    putString("install_referrer", referrer)
                    putLong("install_begin_timestamp_seconds", installBeginSeconds)
                }
            }
        )
    }
}
