/*
 * Connection task that hands every connection result to the manager's i.b. On timeout it hands
 * over ConnectionResult.h instead and returns true.
 */
package com.quatenia.studio;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionResultHandler extends ConnectionTask {
    public final com.google.android.gms.common.internal.a connectionManager;

    public ConnectionResultHandler(com.google.android.gms.common.internal.a connectionManager,
                                   int i10) {

        super(connectionManager, i10, null);
        // The manager is kept in its own field as well as passed to super, so both callbacks can
        // reach i.
        this.connectionManager = connectionManager;
    }

    @Override
    public final void onConnectionResult(ConnectionResult connectionResult) {
        com.google.android.gms.common.internal.a connectionManager = this.connectionManager;
        connectionManager.i.b(connectionResult);
        System.currentTimeMillis();
    }

    @Override
    public final boolean onTimeout() {
        this.connectionManager.i.b(ConnectionResult.h);
        return true;
    }
}
