/*
 * Abstract device-information service. Callers get one shared instance through getInstance and
 * query screen, locale, hardware and identifier details from it. Slower lookups such as
 * advertising, vendor, account and geo-IP data arrive through the callback interfaces declared
 * here.
 */
package games.my.mrgs;

import android.app.Activity;
import android.content.Context;

import com.quatenia.studio.DeviceInfo;

import games.my.mrgs.utils.optional.BiConsumer;

public abstract class MRGSDevice {
    /**
     * Created lazily by getInstance; volatile, so a thread that skips the lock still sees a fully
     * published object.
     */
    public static volatile DeviceInfo instance;

    /**
     * Result receiver for getSendDictionary; the result arrives untyped as an Object.
     */
    public interface Callback {
    void callback(Object result);
}

    public abstract float getScreenDpiX();
    public abstract float getScreenDpiY();
    public abstract float getScreenScaleDensity();
    public abstract String getCarrier();
    public abstract String getMacAddressWiFi();

    public abstract String getMacAddressWiFiMD5();
    public abstract String getBuildSerial();
    public abstract String getAndroidId();
    public abstract String getAdvertisingId();
    /**
     * Besides the synchronous getAdvertisingId, the advertising id can be requested with this
     * callback or with the Context overload below.
     */
    public abstract void retrieveGoogleAdvertisingId(AdvertisingIdCallback callback);
    public abstract boolean isAdvertisingIdSet();
    public abstract void getGoogleAccountAsync(Activity activity, MRGSGoogleAccountListener listener);
    public abstract void getSendDictionary(Callback callback);
    public abstract void getOpenUDID(CallbackOpenUDID callback);
    public abstract boolean hasVendorId();

    /**
     * Receives the string produced by getOpenUDID.
     */
    public interface CallbackOpenUDID {
        void result(String result);
    }

    public interface MRGSGoogleAccountListener {
        void onGoogleAccountReceived(String email);
    }

    /**
     * Callback for an Advertising ID (AAID) request.
     */
    public interface AdvertisingIdCallback {
        /**
         * Advertising ID (AAID) is successfully retrieved
         *
         * @param advertisingId Advertising id string
         */
        void onSuccess(String advertisingId);

        /**
         * Advertising ID (AAID) could not be obtained
         *
         * @param cause Reason the Advertising ID (AAID) is not provided
         */
        void onFailure(Exception cause);
    }

    /**
     * Callback for a vendor id request.
     */
    public interface OnVendorIdCallback {
        void onSuccess(String vendorId);

        void onFailure(Exception cause);
    }

    public abstract String getLanguage();
    public abstract String getCountry();
    public abstract String getTimeZone();
    public abstract String getHwMemoryMax();
    public abstract String getHwMemoryUse();
    public abstract int getStatusBarHeight();
    public abstract int getReachability();
    public abstract int getScreenWidth();
    public abstract int getApplicationWidth();
    public abstract int getApplicationHeight();
    public abstract int getScreenHeight();
    public abstract String getSystemName();
    public abstract String getSystemVersion();
    public abstract String getPlatform();
    public abstract String getModel();
    public abstract boolean isRooted();
    public abstract void openApplicationDetailsSettings(Context context);
    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each creating a
     * DeviceInfo.
     */
    public static MRGSDevice getInstance() {
        if(instance == null) {
            synchronized (MRGSDevice.class) {
                if(instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public abstract void getAdvertisingId(Context context, AdvertisingIdCallback callback);
    public abstract void getVendorId(Context context, OnVendorIdCallback callback);
    public abstract String getName();
    /**
     * The callback takes an MRGSGeoIpInfo and an MRGSError together in one call.
     */
    public abstract void getGeoIpInfo(BiConsumer<MRGSGeoIpInfo, MRGSError> callback);
}
