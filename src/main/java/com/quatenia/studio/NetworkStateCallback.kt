package com.quatenia.studio

import android.net.ConnectivityManager
import android.net.Network

/**
 * Tracks the available networks, starting from the state the activity found at start, and tells
 * the observer each time the device goes from no network to some network or back.
 */
class NetworkStateCallback(
    private val observer: NetworkStateObserver,
    isAvailableAtStart: Boolean,
) : ConnectivityManager.NetworkCallback() {

    // Networks reported available and not yet lost, matched by handle.
    private val networks = ArrayList<Network>()

    @Volatile
    var isAvailable = isAvailableAtStart
        private set

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        synchronized(networks) {
            if (networks.none { it.networkHandle == network.networkHandle }) {
                networks.add(network)
            }
            update(true)
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        synchronized(networks) {
            networks.removeAll { it.networkHandle == network.networkHandle }
            update(networks.isNotEmpty())
        }
    }

    private fun update(available: Boolean) {
        if (available != isAvailable) {
            isAvailable = available
            observer.onNetworkStateChanged(available)
        }
    }
}
