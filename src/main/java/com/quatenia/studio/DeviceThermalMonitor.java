/*
 * Holds device-monitoring state for a coroutine scope. The constructor builds the scope from a
 * fresh job and AppDispatchers.dispatcher, looks up the ActivityManager and PowerManager system
 * services and starts the thermal status at Normal. It creates a ThermalStatusListener bound to
 * this monitor only on API 29 or later.
 */
package com.quatenia.studio;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.gitlab.aldato.libgstreaming.DeviceStatsController$ThermalStatus;

public final class DeviceThermalMonitor implements CoroutineScope {
    public DeviceStatsController$ThermalStatus thermalStatus;
    public Job cpuStats;
    public Job memoryStats;
    public int thermalCount;
    public boolean lowPowerMode;
    public int samplingIntervalSec;
    public int batteryLevel;
    public final ActivityManager activityManager;
    public final PowerManager powerManager;
    public final ThermalStatusListener thermalListener;
    public final CoroutineScopeHolder scope;

    public DeviceThermalMonitor(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.scope = kotlin.coroutines.a.c(StreamUtils.newJob(), AppDispatchers.dispatcher);
        Object systemService = context.getSystemService(ActivityManager.class);
        this.activityManager = (ActivityManager) systemService;
        Object systemService2 = context.getSystemService(PowerManager.class);
        this.powerManager = (PowerManager) systemService2;
        this.thermalStatus = DeviceStatsController$ThermalStatus.Normal;
        // Below API 29 the listener stays null, so any code that registers or uses it must check
        // for null first.
        this.thermalListener = Build.VERSION.SDK_INT < 29 ? null : new ThermalStatusListener(this);
    }

    @Override
    public final CoroutineScopeHolder getScope() {
        return this.scope;
    }
}
