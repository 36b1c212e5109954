package com.quatenia.studio

/**
 * Told by a NetworkStateCallback when the device gains or loses its last network.
 */
interface NetworkStateObserver {
    fun onNetworkStateChanged(isAvailable: Boolean) {}
}
