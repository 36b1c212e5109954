package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGService;

/**
 * What the MRGS transfer thread reads of the service's state: the device's unique id (its
 * OpenUDID) that the transfer's token requests carry. prepare runs before each sending round and
 * loads the id once the service has a context.
 */
public abstract class ThreadRunner {
    public volatile String uniqueId;

    public void prepare() {
        if (this.uniqueId == null) {
            Context context = MRGService.getAppContext();
            if (context != null) {
                this.uniqueId = DeviceIdManager.getOpenUdid(context);
            }
        }
    }
}
