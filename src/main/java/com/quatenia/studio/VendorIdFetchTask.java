package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSDevice;

/**
 * Looks the vendor id up in the background (with the id lookup's retries) and answers the
 * callback on the main thread: the id, or a failure when none could be had.
 */
public final class VendorIdFetchTask implements Runnable {
    public final ObjectAdapter source;
    public final Context context;
    public final MRGSDevice.OnVendorIdCallback callback;

    public VendorIdFetchTask(ObjectAdapter source, Context context, MRGSDevice.OnVendorIdCallback callback) {
        this.source = source;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        final String id = DeviceIdManager.fetchAdvertisingId(this.context, this.source, 0);
        ThreadPools.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotEmpty(id)) {
                    callback.onSuccess(id);
                } else {
                    callback.onFailure(new IllegalStateException("Vendor id is not available"));
                }
            }
        });
    }
}
