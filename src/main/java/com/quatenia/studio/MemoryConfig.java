/*
 * Captures the application context and the default request options, and picks a memory fraction
 * from the device class. The fraction is 0.15 on a low-RAM device and 0.2 otherwise. Any failure
 * during the lookup also falls back to 0.2. The four feature flags are fixed at true.
 */
package com.quatenia.studio;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryConfig {
    public final Context appContext;
    public final DefaultRequestOptions defaults;
    public final double memoryThreshold;
    public final boolean cacheEnabled = true;
    public final boolean prefetchEnabled = true;
    public final boolean compressEnabled = true;
    public final boolean logEnabled = true;

    public MemoryConfig(Context context) {
        double d;
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.defaults = DefaultRequestOptions.DEFAULT;
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        try {
            // A missing ActivityManager throws inside this try, so it is caught below and yields
            // the 0.2 default, not a crash.
            Object systemService = ServiceLocator.getService(applicationContext, ActivityManager.class);
            if (systemService == null) {
                throw new IllegalStateException(("System service of type " + ActivityManager.class + " was not found.").toString());
            }
            d = ((ActivityManager) systemService).isLowRamDevice() ? 0.15d : 0.2d;
        } catch (Exception unused) {
            d = 0.2d;
        }
        this.memoryThreshold = d;
    }
}
