package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;

/**
 * The shared advertising id source of the MRGS service (the kind 0 role of MultiRoleHandler):
 * provider is the id provider that setupPlatform chose for the platform, null until then, so
 * getId and isEnabled return null and false until then.
 */
public final class AdvertisingIdHolder implements IdProvider {
    private static volatile AdvertisingIdHolder instance;

    public volatile IdProvider provider;

    public static AdvertisingIdHolder getInstance() {
        if (instance == null) {
            synchronized (AdvertisingIdHolder.class) {
                if (instance == null) {
                    instance = new AdvertisingIdHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the id provider for the platform, then stores it on the shared instance before posting
     * the ViewAction. A task that reads provider therefore sees the chosen provider.
     */
    public static void setupPlatform(MRGSPlatform platformType) {
        MRGSLog.function();
        AdvertisingIdHolder holder = getInstance();
        IdProvider provider;
        if (platformType == MRGSPlatform.HUAWEI) {
            // The MRGSPlatform.HUAWEI provider is one lazily created instance shared across calls,
            // so setupPlatform can run more than once without building a second one.
            provider = HuaweiProvider.instance;
            if (provider == null) {
                synchronized (HuaweiProvider.class) {
                    provider = HuaweiProvider.instance;
                    if (provider == null) {
                        HuaweiProvider huaweiProvider = new HuaweiProvider();
                        provider = huaweiProvider;
                        huaweiProvider.delegate = null;
                        HuaweiProvider.instance = huaweiProvider;
                    }
                }
            }
        } else if (platformType == MRGSPlatform.FACEBOOK_CLOUD) {
            // Facebook Cloud has no advertising id.
            provider = new NoIdProvider();
        } else {
            provider = ProviderFactory.create();
        }
        holder.provider = provider;
        ThreadPools.execute(new ViewAction(holder, 0));
    }

    @Override
    public AdInfo create(Context context) {
        return this.provider.create(context);
    }

    @Override
    public String getId() {
        IdProvider idProvider = this.provider;
        return idProvider != null ? idProvider.getId() : null;
    }

    @Override
    public boolean isEnabled() {
        IdProvider idProvider = this.provider;
        return idProvider != null && idProvider.isEnabled();
    }
}
