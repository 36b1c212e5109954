package ru.pelraro.mrgservice.internal.identifier.huawei;

import android.content.Context;

import ru.pelraro.mrgservice.internal.identifier.AdvertisingIdClient;

public class HuaweiAdvertisingIdClient implements AdvertisingIdClient {
    @Override
    public AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new HuaweiInfo(com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context));
    }

    /**
     * Adapter that forwards each getter to the wrapped HMS Info object.
     */
    public static final class HuaweiInfo implements AdvertisingIdClient.Info {
        private com.huawei.hms.ads.identifier.AdvertisingIdClient.Info info;

        @Override
        public String getId() {
            return info.getId();
        }

        @Override
        public boolean isLimitAdTrackingEnabled() {
            return info.isLimitAdTrackingEnabled();
        }

        private HuaweiInfo(com.huawei.hms.ads.identifier.AdvertisingIdClient.Info info) {
            this.info = info;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("HuaweiInfo{");
            sb.append("info=").append(info);
            sb.append('}');
            return sb.toString();
        }
    }
}
