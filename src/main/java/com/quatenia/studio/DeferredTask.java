package com.quatenia.studio;

import android.util.Pair;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSGeoIpInfo;
import games.my.mrgs.utils.optional.BiConsumer;

import java.util.ArrayList;

/**
 * Background work queued with its object and a kind.
 * Kind 13: GeoIpFetcher (target) fetches the geo-ip info once and answers every callback that
 * waited for it, on the main thread; a failed fetch is not kept, so a later call tries again.
 */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 13: {
                final GeoIpFetcher fetcher = (GeoIpFetcher) this.target;
                Pair result = GeoIpFetcher.fetchGeoIp(1, GeoIpFetcher.TIMEOUT_MS);
                final GeoIpInfo info = (GeoIpInfo) result.first;
                final MRGSError error = (MRGSError) result.second;
                final ArrayList waiting;
                synchronized (fetcher.listeners) {
                    if (info != null) {
                        fetcher.geoIpInfo = info;
                    }
                    waiting = new ArrayList(fetcher.listeners);
                    fetcher.listeners.clear();
                    fetcher.loading = false;
                }
                ThreadPools.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Object consumer : waiting) {
                            ((BiConsumer<MRGSGeoIpInfo, MRGSError>) consumer).accept(info, error);
                        }
                    }
                });
                return;
            }
            default:
                throw new IllegalStateException("DeferredTask kind " + this.kind);
        }
    }
}
