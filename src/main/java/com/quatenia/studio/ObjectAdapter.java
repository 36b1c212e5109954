package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;

import java.util.LinkedList;

/**
 * Two roles of the MRGS service: a tracker whose target is the list of started activities (first
 * is current), and the shared vendor id source, whose target is the vendor id provider that
 * initPlatform chose for the platform (null until then).
 */
public final class ObjectAdapter implements IdProvider {
    private static volatile ObjectAdapter instance;

    public volatile Object target;

    /**
     * An activity tracker with an empty list.
     */
    public ObjectAdapter() {
        this.target = new LinkedList();
    }

    private ObjectAdapter(Object target) {
        this.target = target;
    }

    /**
     * The shared vendor id source.
     */
    public static ObjectAdapter getInstance() {
        if (instance == null) {
            synchronized (ObjectAdapter.class) {
                if (instance == null) {
                    instance = new ObjectAdapter(null);
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the provider: Google Play devices get the shared app set id provider,
     * Huawei devices the shared ODID provider, and other platforms one without an id. The id is
     * then looked up once in the background.
     */
    public static void initPlatform(MRGSPlatform platform) {
        MRGSLog.function();
        ObjectAdapter holder = getInstance();
        if (platform == MRGSPlatform.ANDROID) {
            if (AdvertisingIdProvider.INSTANCE == null) {
                synchronized (AdvertisingIdProvider.class) {
                    if (AdvertisingIdProvider.INSTANCE == null) {
                        AdvertisingIdProvider.INSTANCE = new AdvertisingIdProvider(0);
                    }
                }
            }
            holder.target = AdvertisingIdProvider.INSTANCE;
        } else if (platform != MRGSPlatform.HUAWEI) {
            holder.target = new NoIdProvider();
        } else {
            if (OdidProvider.INSTANCE == null) {
                synchronized (OdidProvider.class) {
                    if (OdidProvider.INSTANCE == null) {
                        OdidProvider.INSTANCE = new OdidProvider();
                    }
                }
            }
            holder.target = OdidProvider.INSTANCE;
        }
        ThreadPools.execute(new ViewAction(holder, 23));
    }

    @Override
    public AdInfo create(Context context) {
        return ((IdProvider) this.target).create(context);
    }

    @Override
    public String getId() {
        IdProvider provider = (IdProvider) this.target;
        return provider != null ? provider.getId() : null;
    }

    @Override
    public boolean isEnabled() {
        IdProvider provider = (IdProvider) this.target;
        return provider != null && provider.isEnabled();
    }

    public boolean isReady() {
        return isEnabled();
    }
}
