package com.quatenia.studio;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import games.my.mrgs.MRGService;

/**
 * Device facts that take a while to find out, worked out in the background and kept on the
 * device info. Kind 0: whether the device is rooted. Kind 1: the device's total memory in MB.
 */
public final class DeviceBackgroundTask implements Runnable {
    // Directories where an "su" binary is found on rooted devices.
    private static final String[] SU_PATHS = {
            "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
            "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/", "/su/bin/"
    };

    public final DeviceInfo device;
    public final int kind;

    public DeviceBackgroundTask(DeviceInfo device, int kind) {
        this.device = device;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                // Test-signed builds, or an su binary in one of the usual places.
                String tags = Build.TAGS;
                this.device.rooted = (tags != null && tags.contains("test-keys"))
                        || DeviceInfo.hasSuBinary(SU_PATHS);
                return;
            }
            case 1: {
                Context context = MRGService.getAppContext();
                if (context == null) {
                    // Nothing is known yet; a later call may ask again.
                    this.device.hwMemoryMaxRequested = false;
                    return;
                }
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(memoryInfo);
                this.device.hwMemoryMax = MiscUtils.concatIntString((int) (memoryInfo.totalMem / (1024L * 1024L)), "");
                return;
            }
            default:
                throw new IllegalStateException("DeviceBackgroundTask kind " + this.kind);
        }
    }
}
