/*
 * Keeps a shared ConnectivityManager reference and one network callback, which holds a private
 * list of the networks currently reported available: onAvailable adds a network and onLost removes
 * it, both matched by network handle.
 */
package com.quatenia.studio.core.platform

import android.net.ConnectivityManager
import android.net.Network

import java.util.ArrayList

object NetworkHandler {
    @JvmField
    var connectivityManager: ConnectivityManager? = null

    @JvmField
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        private val networks = ArrayList<Network>()
        override fun onAvailable(network: Network) {
            super.onAvailable(network)

            // Each network is tracked only once, matched by its handle
            if (networks.none { it.networkHandle == network.networkHandle }) {
                networks.add(network)
            }
            networks.isEmpty()
        }

        override fun onLost(network: Network) {
            super.onLost(network)

            // Removes every entry with the lost handle, so losing an untracked network leaves the
            // list unchanged.
            networks.removeAll { it.networkHandle == network.networkHandle }
            networks.isEmpty()
        }
    }
}
