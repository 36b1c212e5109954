package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGService;

/**
 * Retrieves the store's advertising id in the background, keeps it on the device info (which then
 * counts as ready) and answers the callback on the main thread. Without an id nothing is kept
 * and the callback gets a failure.
 */
public final class AdvertisingIdRetrieveTask implements Runnable {
    public final DeviceInfo device;
    public final MRGSDevice.AdvertisingIdCallback callback;

    public AdvertisingIdRetrieveTask(DeviceInfo device, MRGSDevice.AdvertisingIdCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = MRGService.getAppContext();
        final String id = context != null
                ? DeviceIdManager.fetchAdvertisingId(context, AdvertisingIdHolder.getInstance(), 0)
                : null;
        if (StringUtils.isNotEmpty(id)) {
            this.device.cachedId = id;
            this.device.advertisingIdReady = true;
        }
        ThreadPools.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotEmpty(id)) {
                    callback.onSuccess(id);
                } else {
                    callback.onFailure(new IllegalStateException("Advertising id is not available"));
                }
            }
        });
    }
}
