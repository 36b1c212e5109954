package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;

import java.util.concurrent.Callable;

public final class OpenUdidFetcher implements Callable
{
    /**
     * Volatile so writes made on the callback thread are seen by the polling thread.
     */
    public volatile boolean requested;
    public volatile boolean ready;
    public volatile String openUdid;
    
    @Override
    public final Object call() throws InterruptedException {
        // Only the first call starts the request; later calls just wait for it.
        if (!this.requested) {
            this.requested = true;
            // The flag is set even for a null result, so null still counts as delivered.
            MRGSDevice.getInstance().getOpenUDID(udid -> { this.openUdid = udid; this.ready = true; });
        }
        // Poll until the callback has delivered the identifier.
        while (!this.ready) {
            // Waits in 100 ms steps with no time limit; interrupting the thread ends the wait with
            // InterruptedException.
            Thread.sleep(100L);
        }
        return this.openUdid;
    }
}
