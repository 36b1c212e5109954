package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGService;

/**
 * A task queued with an object and a kind that picks what run does with it.
 * Kinds 0 and 23: an MRGS id holder (0: the advertising id's AdvertisingIdHolder, 23: the vendor
 * id's ObjectAdapter) has a new provider; its id is looked up once in the background so that
 * later reads find it cached.
 */
public final class ViewAction implements Runnable {
    public final Object target;
    public final int kind;

    public ViewAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
            case 23: {
                Context context = MRGService.getAppContext();
                if (context != null) {
                    DeviceIdManager.fetchAdvertisingId(context, (IdProvider) this.target, 0);
                }
                return;
            }
            default:
                throw new IllegalStateException("ViewAction kind " + this.kind);
        }
    }
}
