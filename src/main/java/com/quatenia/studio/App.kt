/*
 * Sets up process-wide services when the application starts. A lazily built Kodein container
 * collects the module imports and serves as this app's kodein, while onCreate separately starts
 * Koin with its own module list. onCreate then, in order, registers a network callback through the
 * NetworkHandler singleton, initialises AppContext, the MRGS service and its notification
 * listener, and AppsFlyer, and finally flags the device by total RAM.
 * NetworkHandler.connectivityManager must be null on entry, so running onCreate a second time in
 * the same process throws.
 */
package com.quatenia.studio

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.da.core_auth.DaAuthDi
import com.da.core_entities.DIDaEntitiesModule
import com.quatenia.studio.core.di.constantModule
import com.quatenia.studio.core.di.databaseModule
import com.quatenia.studio.core.di.interactorModule
import com.quatenia.studio.core.di.platformModule
import com.quatenia.studio.core.di.repositoryModule
import com.quatenia.studio.core.di.serviceModule
import com.quatenia.studio.core.platform.NetworkHandler
import games.my.mrgs.MRGSPlatform
import games.my.mrgs.MRGService
import games.my.mrgs.MRGServiceParams
import games.my.mrgs.notifications.MRGSNotificationCenter
import java.util.UUID
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class App : Application(), LayoutProvider, KodeinAware {

    /**
     * Kodein.lazy defers building the container until kodein is first read, for example by an
     * activity's closestKodein lookup.
     */
    private val kodeinContainer = Kodein.lazy {
        import(androidXModule(this@App))
        import(platformModule)
        import(serviceModule)
        import(repositoryModule)
        import(interactorModule)
        import(databaseModule)
        import(constantModule)
        import(activityControllersModule)
    }

    override val kodein: Kodein
        get() = kodeinContainer

    companion object {
        /**
         * Generated once per process, when the companion object is first accessed, so every user
         * of the id within a session shares the same value.
         */
        val appSessionFlowId = UUID.randomUUID()
    }

    override fun onCreate() {

        super.onCreate()
        startKoin {
            androidLogger(Level.DEBUG)
            androidContext(this@App)
            // Koin and Kodein are separate containers, so a binding registered in these modules
            // cannot be resolved through kodein.
            modules(DIDaEntitiesModule, DIStudioModule, DaAuthDi.daAuthModule, DIStudioAuthModule)
        }

        if (NetworkHandler.connectivityManager != null) {
            throw IllegalStateException("Network handler already initialized")
        }
        // Network changes are tracked for every transport type
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
            .addTransportType(NetworkCapabilities.TRANSPORT_LOWPAN)
            .build()
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This is stored before the callback is registered, so the guard above sees it on any
        // later onCreate.
        NetworkHandler.connectivityManager = connectivityManager
        connectivityManager.registerNetworkCallback(networkRequest, NetworkHandler.networkCallback)

        AppContext.holder.init(this)

        val params =
            MRGServiceParams.init("YOUR_MRGS_APP_ID", "YOUR_MRGS_SECRET", MRGSPlatform.ANDROID)
        params.setDebuggable(false)
        MRGService.service(this, params, emptyList())

        MRGSNotificationCenter.getInstance().setOnShouldShowListener(SnackbarAccessibility())

        // The AppsFlyer dev key is read from string resources rather than written in the code.
        val dev_key = getString(R.string.apps_flyer_dev_key)
        val appsFlyer = AppsFlyerLib.getInstance()
        // No conversion listener is passed, so attribution results are not delivered to this
        // class.
        appsFlyer.init(dev_key, null, this)
        appsFlyer.setDebugLog(false)
        appsFlyer.start(this)

        try {
            val actManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            actManager.getMemoryInfo(memInfo)
            // totalMem is in bytes. A device reporting 2_000_000_000 is flagged as low-memory,
            // while one reporting 4_000_000_000 is not.
            val totalMemory = memInfo.totalMem
            Log.d("MemCapabilities", "Total device RAM: $totalMemory")
            // devices with less than about 2.8 GB of RAM count as low-memory devices
            AppUtils.isLowMemoryDevice =
                totalMemory < 2_800_000_000
        } catch (e: Exception) {
            // On failure, isLowMemoryDevice is left unchanged from whatever value it held before.
            Log.e("MemCapabilities", "Can't calculate device RAM")
        }

        Log.d("App", "App onCreate")
    }

    /**
     * Android does not call onTerminate on production devices, so this log appears only in
     * emulated processes.
     */
    override fun onTerminate() {
        super.onTerminate()
        Log.d("App", "App onTerminate")
    }
}
