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
            MRGSDevice.getInstance().getOpenUDID(new MultiActionListener(this, 2));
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
