package com.huawei.hms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Huawei's advertising id client (Huawei HMS is not served here). Without HMS
 * Core there is no Huawei advertising id, so asking for one fails as it does on a device that
 * lacks HMS Core.
 */
public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        throw new UnsupportedOperationException("HMS Core is not available");
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return this.id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTrackingEnabled;
        }
    }
}
