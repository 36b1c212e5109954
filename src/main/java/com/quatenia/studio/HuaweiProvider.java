package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSLog;

import ru.pelraro.mrgservice.internal.identifier.AdvertisingIdClient;
import ru.pelraro.mrgservice.internal.identifier.huawei.HuaweiAdvertisingIdClient;

/**
 * The advertising id source on Huawei devices (HMS OAID). The first successful lookup is cached
 * in delegate; a failed one caches nothing, so the next call asks again.
 */
public final class HuaweiProvider implements IdProvider {
    public static volatile HuaweiProvider instance;

    public volatile AdInfo delegate;
    private final AdvertisingIdClient client = new HuaweiAdvertisingIdClient();

    @Override
    public AdInfo create(Context context) {
        AdInfo info = this.delegate;
        if (info == null) {
            synchronized (this) {
                info = this.delegate;
                if (info == null) {
                    MRGSLog.function();
                    info = ProviderFactory.lookup(this.client, context);
                    this.delegate = info;
                }
            }
        }
        return info;
    }

    @Override
    public String getId() {
        AdInfo info = this.delegate;
        return info != null ? info.getId() : null;
    }

    @Override
    public boolean isEnabled() {
        return getId() != null;
    }
}
