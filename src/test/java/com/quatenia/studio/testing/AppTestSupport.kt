package com.quatenia.studio.testing

import android.content.Context
import android.content.pm.verify.domain.DomainVerificationManager
import android.os.Binder
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.quatenia.studio.ApiHosts
import com.quatenia.studio.R
import com.quatenia.studio.core.platform.NetworkHandler
import java.lang.reflect.Proxy
import java.nio.file.Files
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import standin.BackendServer
import standin.SelfSignedCert

/**
 * What every test of the running app shares: the backend stand-in on the loopback (started once
 * per test sandbox, the app's hosts pointed at it, its certificate trusted), the device's domain
 * verification service, and the reset of the process-wide state that App.onCreate sets up once
 * per process (Koin, the network callback holder), since Robolectric creates a new
 * App for every test in the same process.
 */
object AppTestSupport {

    val backend: BackendServer by lazy {
        SelfSignedCert.get().installAsTrusted(Files.createTempDirectory("standin").toFile())
        BackendServer().start().also {
            it.pointAppHere()
            ApiHosts.account = it.hostAndPort()
            ApiHosts.studio = it.hostAndPort()
        }
    }

    fun before() {
        // The stand-in lives as long as the test JVM; each test reads back only its own requests.
        backend.forgetReceived()
        installDomainVerification()
    }

    /**
     * The device's domain verification service, which Robolectric doesn't publish: it answers
     * that none of the app's link hosts is verified, as on a device that hasn't checked them.
     */
    private fun installDomainVerification() {
        val app = RuntimeEnvironment.getApplication()
        val service = Class.forName("android.content.pm.verify.domain.IDomainVerificationManager")
        val binder = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, _ ->
            if (method.name == "asBinder") Binder() else null
        }
        val manager = DomainVerificationManager::class.java
            .getConstructor(Context::class.java, service)
            .newInstance(app, binder)
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService(Context.DOMAIN_VERIFICATION_SERVICE, manager)
    }

    fun after() {
        stopKoin()
        NetworkHandler.connectivityManager = null
    }

    private fun navController(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment_container) as NavHostFragment)
            .navController

    /** The id of the destination that MainActivity's nav host shows. */
    fun destination(activity: FragmentActivity): Int? = navController(activity).currentDestination?.id

    /** The ids of the destinations the nav host shows from now on, the current one first. */
    fun destinations(activity: FragmentActivity): List<Int> = mutableListOf<Int>().also { seen ->
        navController(activity).addOnDestinationChangedListener { _, destination, _ -> seen.add(destination.id) }
    }
}
