/*
 * Module that copies ad SDK options into MRGSAdvertising's settings reader at init. It reports the
 * Firebase module's version and build strings and does nothing on lifecycle callbacks.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

class MRGSMyTargetModule implements MRGSModule {

    public MRGSMyTargetModule() {
    }

    @Override
    public String getName() {
        return "MRGSMyTargetModule";
    }

    @Override
    public String getVersion() {
        return MRGSFirebaseVersion.FRAMEWORK_VERSION;
    }

    @Override
    public String getBuild() {
        return MRGSFirebaseVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public boolean init(MRGService service, Bundle options, Bundle sdkParams) {
        // Init succeeds only when the options were found and copied.
        return updateSdkOptions(sdkParams);
    }

    @Override
    public void onStart(Activity activity) {
        //just empty
    }

    @Override
    public void onStop(Activity activity) {
        //just empty
    }

    @Override
    public void onAppStart(Activity activity) {
        //just empty
    }

    @Override
    public void onAppStop(Activity activity) {
        //just empty
    }

    private boolean updateSdkOptions(Bundle sdkParams) {
        if (sdkParams == null || sdkParams.isEmpty()) {
            MRGSLog.error("MRGSMyTargetModule updateSdkOptions sdkParams is null or empty");
            return false;
        }

        // The sub-bundle is looked up by the settings reader's SDK name, so sdkParams must be
        // keyed by that name.
        String adsNetwork = MRGSAdvertising.getSettingsReader().getSdkName();
        Bundle adsParams = sdkParams.getBundle(adsNetwork);
        if (adsParams == null || adsParams.isEmpty()) {
            MRGSLog.error("MRGSMyTargetModule updateSdkOptions Adman params is null or empty");
            return false;
        }

        // Each value is read with getString. Bundle.getString gives null for a value that is not a
        // String, and that null is passed to setParam unchanged.
        for (String key : adsParams.keySet()) {
            MRGSAdvertising.getSettingsReader().setParam(key, adsParams.getString(key));
        }
        return true;
    }
}
