package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSLog;

import ru.pelraro.mrgservice.internal.identifier.AdvertisingIdClient;
import ru.pelraro.mrgservice.internal.identifier.google.GoogleAdvertisingIdClient;

/**
 * The advertising id source on Google Play devices, made by create. The first successful lookup
 * is cached; a failed one caches nothing, so the next call asks again.
 */
public final class ProviderFactory implements IdProvider {
    private final AdvertisingIdClient client = new GoogleAdvertisingIdClient();
    private volatile AdInfo cached;

    public static IdProvider create() {
        return new ProviderFactory();
    }

    /**
     * Asks the client for the id; a user who limited ad tracking gives no id. Lookup failures
     * are thrown on, as the callers' retries expect (a timeout is retried).
     */
    public static AdInfo lookup(AdvertisingIdClient client, Context context) {
        final AdvertisingIdClient.Info info;
        try {
            info = client.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            throw ProviderFactory.<RuntimeException>sneakyThrow(e);
        }
        final String id = info == null || info.isLimitAdTrackingEnabled() ? null : info.getId();
        return new AdInfo() {
            @Override
            public String getId() {
                return id;
            }
        };
    }

    @Override
    public AdInfo create(Context context) {
        AdInfo info = this.cached;
        if (info == null) {
            synchronized (this) {
                info = this.cached;
                if (info == null) {
                    MRGSLog.function();
                    info = lookup(this.client, context);
                    this.cached = info;
                }
            }
        }
        return info;
    }

    @Override
    public String getId() {
        AdInfo info = this.cached;
        return info != null ? info.getId() : null;
    }

    @Override
    public boolean isEnabled() {
        return getId() != null;
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
