package com.quatenia.studio;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSGeoIpInfo;
import games.my.mrgs.utils.optional.BiConsumer;

/**
 * A result handed to a waiting callback, on the thread that runs this task.
 * Kind 6: the geo-ip info that GeoIpFetcher (target) already knows, to a BiConsumer (callback).
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object callback;

    public DispatchTask(int kind, Object target, Object callback) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 6:
                ((BiConsumer<MRGSGeoIpInfo, MRGSError>) this.callback).accept(((GeoIpFetcher) this.target).geoIpInfo, null);
                return;
            default:
                throw new IllegalStateException("DispatchTask kind " + this.kind);
        }
    }
}
