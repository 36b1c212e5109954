package ru.pelraro.mrgservice.internal.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Store-neutral ad-ID source; implementations wrap either the Google or the Huawei SDK.
 */
public interface AdvertisingIdClient {

    Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, IOException;

    interface Info {

        String getId();

        boolean isLimitAdTrackingEnabled();
    }
}
