/*
 * Gives an already known vendor id to the callback as a success, on whatever thread runs it, with
 * no lookup.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;

/**
 * Hands a known vendor id to the caller's callback.
 */
public final class VendorIdResultTask implements Runnable {
    public final MRGSDevice.OnVendorIdCallback callback;
    public final String id;

    public VendorIdResultTask(MRGSDevice.OnVendorIdCallback callback, String id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.id);
    }
}
