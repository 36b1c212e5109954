/*
 * Wraps a callback and an id in a Runnable so the id can be delivered later on whatever thread
 * runs it; running it only ever reports success.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;

/**
 * Hands a known advertising id to the caller's callback.
 */
public final class AdvertisingIdResultTask implements Runnable {
    public final MRGSDevice.AdvertisingIdCallback callback;
    public final String id;

    public AdvertisingIdResultTask(MRGSDevice.AdvertisingIdCallback callback, String id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void run() {
        // Nothing here posts to the main thread; the caller's executor picks the thread.
        this.callback.onSuccess(this.id);
    }
}
