package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSDevice;

/**
 * Looks the advertising id up in the background (with the id lookup's retries) and answers the
 * callback on the main thread: the id, or a failure when none could be had.
 */
public final class AdvertisingIdFetchTask implements Runnable {
    public final IdProvider provider;
    public final Context context;
    public final MRGSDevice.AdvertisingIdCallback callback;

    public AdvertisingIdFetchTask(IdProvider provider, Context context, MRGSDevice.AdvertisingIdCallback callback) {
        this.provider = provider;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        final String id = DeviceIdManager.fetchAdvertisingId(this.context, this.provider, 0);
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
