package com.huawei.hms.opendevice;

import android.content.Context;

/**
 * Stand-in for Huawei's open device entry point (Huawei HMS is not served here).
 */
public final class OpenDevice {
    private OpenDevice() {
    }

    public static OpenDeviceClient getOpenDeviceClient(Context context) {
        return new OpenDeviceClient();
    }
}
