/*
 * Routes Handler messages to the owning MrgsService's serverDataDelegate by the code in arg1: 1000
 * passes loaded server data, 1001 passes loaded promo banners. A message with another code, or
 * whose obj is not an MRGSMap, returns false, so the Handler treats it as unhandled and falls back
 * to its own handleMessage.
 */
package com.quatenia.studio;

import android.os.Handler;
import android.os.Message;

import games.my.mrgs.MRGSMap;

public final class MrgsMessageHandler implements Handler.Callback {
    public final MrgsService owner;

    public MrgsMessageHandler(MrgsService mrgsService) {
        owner = mrgsService;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = message.arg1;
        MrgsService mrgsService = this.owner;
        if (i == 1000) {
            Object obj = message.obj;
            if (obj != null && (obj instanceof MRGSMap)) {
                mrgsService.serverDataDelegate.loadServerDataDidFinished((MRGSMap) obj);
                return true;
            }
        } else if (i == 1001) {
            Object obj2 = message.obj;
            if (obj2 != null && (obj2 instanceof MRGSMap)) {
                mrgsService.serverDataDelegate.loadPromoBannersDidFinished((MRGSMap) obj2);
                return true;
            }
        }
        return false;
    }
}
