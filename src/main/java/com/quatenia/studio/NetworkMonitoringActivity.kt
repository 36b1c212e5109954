/*
 * Tracks internet availability while the activity is started and reports it to this activity as a
 * NetworkStateObserver. onStart reads the active network's internet capability, wraps it in a
 * NetworkStateCallback and registers that callback with the Kodein-provided ConnectivityManager.
 * onStop unregisters the same callback.
 */
package com.quatenia.studio

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.quatenia.studio.features.MainActivity
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

abstract class NetworkMonitoringActivity : BaseActivity(), KodeinAware, NetworkStateObserver {

    override val kodein by closestKodein()

    private val connectivityManager: ConnectivityManager by instance()

    private val networkRequest = NetworkRequest.Builder().build()
    /**
     * Assigned only in onStart, so onStop depends on onStart having run first, or reading it
     * throws.
     */
    private lateinit var networkCallback: NetworkStateCallback

    /** The activity's layout, inflated by the subclass on first use. */
    val binding: ViewBinding by lazy { inflateBinding() }

    abstract fun inflateBinding(): ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView((this as MainActivity).binding.root)
    }

    override fun onStart() {
        super.onStart()
        connectivityManager.run {
            // Initial state: whether the currently active network provides internet access
            val isNetworkAvailableAtStart = getNetworkCapabilities(activeNetwork)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            // A fresh callback for each start, seeded with the start state, which is false when
            // the capabilities lookup returns null.
            networkCallback = NetworkStateCallback(this@NetworkMonitoringActivity, isNetworkAvailableAtStart)

            registerNetworkCallback(networkRequest, networkCallback)
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the callback registered in onStart, so no updates arrive while stopped.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

}
