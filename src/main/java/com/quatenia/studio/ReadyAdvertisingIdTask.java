package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;

/**
 * Hands the advertising id that the device info already retrieved to the caller's callback.
 */
public final class ReadyAdvertisingIdTask implements Runnable {
    public final DeviceInfo device;
    public final MRGSDevice.AdvertisingIdCallback callback;

    public ReadyAdvertisingIdTask(DeviceInfo device, MRGSDevice.AdvertisingIdCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.device.cachedId);
    }
}
