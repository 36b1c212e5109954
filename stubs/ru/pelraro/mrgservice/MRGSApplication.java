package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the MRGS SDK's application info helper, which the recovered sources lack: the
 * app's display name, which a push without a title is shown under.
 */
public final class MRGSApplication {
    private static final MRGSApplication INSTANCE = new MRGSApplication();

    public static MRGSApplication instance() {
        return INSTANCE;
    }

    /**
     * The application label, or the package name when it can't be read.
     */
    public String getApplicationBundleDisplayName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
