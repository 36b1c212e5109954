/*
 * Network callback that keeps a list of the networks reported as available. onAvailable appends a
 * network unless the list already holds one with the same network handle. onLost passes the list,
 * together with a predicate object built from the lost network, to c.R0.
 */
package com.quatenia.studio.core.platform;

import android.net.ConnectivityManager;
import android.net.Network;

import com.quatenia.studio.NetworkHandler;
import com.quatenia.studio.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.c;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Through onAvailable, this list holds at most one entry per network handle.
     */
    public final ArrayList<Network> networkHandles = new ArrayList<>();

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        Utils.checkNotNullParameter(network, "network");
        super.onAvailable(network);
        ArrayList<Network> handles = this.networkHandles;
        // The network is only added when no tracked network has the same handle.
        ArrayList<Network> target = handles;
        // An empty list skips the scan, and the network is added directly.
        if (handles == null || !handles.isEmpty()) {
            Iterator<Network> it = handles.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getNetworkHandle() == network.getNetworkHandle()) {
                    // Clearing target marks the network as a duplicate, so the add below is
                    // skipped.
                    target = null;
                    break;
                }
            }
        }
        if (target != null) {
            target.add(network);
        }
        ConnectivityManager connectivityManager = NetworkHandler.connectivityManager;
        this.networkHandles.isEmpty();
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        Utils.checkNotNullParameter(network, "network");
        super.onLost(network);
        ArrayList<Network> handles = this.networkHandles;
        // The predicate is built from the lost network and applied to the tracked list.
        c.R0(handles, new NetworkHandler$callback$1$onLost$1(network));
        ConnectivityManager connectivityManager = NetworkHandler.connectivityManager;
        handles.isEmpty();
    }
}
