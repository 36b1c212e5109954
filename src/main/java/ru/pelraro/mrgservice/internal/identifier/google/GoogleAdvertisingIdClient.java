package ru.pelraro.mrgservice.internal.identifier.google;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import ru.pelraro.mrgservice.internal.identifier.AdvertisingIdClient;

public class GoogleAdvertisingIdClient implements AdvertisingIdClient {

    @Override
    public Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, IOException {
        // Fully qualified because the library class shares this interface's simple name. The
        // library call blocks and may not run on the main thread.
        return new GoogleInfo(com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context));
    }

    /**
     * Adapter that forwards each getter to the wrapped Play services Info.
     */
    public static final class GoogleInfo implements AdvertisingIdClient.Info {
        private com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info;

        @Override
        public String getId() {
            return info.getId();
        }

        @Override
        public boolean isLimitAdTrackingEnabled() {
            return info.isLimitAdTrackingEnabled();
        }

        private GoogleInfo(com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info) {
            this.info = info;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("GoogleInfo{");
            sb.append("info=").append(info);
            sb.append('}');
            return sb.toString();
        }
    }
}
