package ru.pelraro.mrgservice.internal.identifier;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import games.my.mrgs.MRGSLog;
import ru.pelraro.mrgservice.internal.identifier.google.GoogleAdvertisingIdClient;
import ru.pelraro.mrgservice.internal.identifier.huawei.HuaweiAdvertisingIdClient;

public class MRGSAdvertisingIdClient {

    private static MRGSAdvertisingIdClient instance;

    private static final String TAG = MRGSAdvertisingIdClient.class.getSimpleName();

    /**
     * Requires an earlier successful init; until then instance is null and this call fails.
     */
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, IOException {
        return instance.advertisingIdClient.getAdvertisingIdInfo(context);
    }

    /**
     * A failed options check only logs and keeps any previous instance.
     */
    public static void init(Bundle options) {
        MRGSLog.function();
        if (checkOptions(options)) {
            // The value under "billing" must be a String or the cast throws.
            AdvertisingIdClient advertisingIdClient = createInstance((String) options.get("billing"));
            instance = new MRGSAdvertisingIdClient(advertisingIdClient);
        }
    }

    private AdvertisingIdClient advertisingIdClient;

    private MRGSAdvertisingIdClient(AdvertisingIdClient advertisingIdClient) {
        this.advertisingIdClient = advertisingIdClient;
    }

    private static AdvertisingIdClient createInstance(String billingType) {
        // Exact, case-sensitive match; any other value, including null, selects Google.
        if ("huawei".equals(billingType)) {
            return new HuaweiAdvertisingIdClient();
        }
        return new GoogleAdvertisingIdClient();
    }

    private static boolean checkOptions(Bundle options) {
        if (options == null) {
            MRGSLog.vp(TAG + " cannot init, cause options is null");
            return false;
        }
        if (options.isEmpty()) {
            MRGSLog.vp(TAG + " cannot init, cause options is empty");
            return false;
        }
        if (!options.containsKey("billing")) {
            MRGSLog.vp(TAG + " cannot init, cause billing type not found");
            return false;
        }
        return true;
    }

}
