package com.quatenia.studio;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;

/**
 * Hands MRGS requests to the analytics transport. The analytics service is not rebuilt here, so
 * a request is only logged; no listener reply follows.
 */
public final class RequestSender {
    public static volatile RequestListener listener;

    private RequestSender() {
    }

    public static void setListener(RequestListener requestListener) {
        listener = requestListener;
    }

    public static void send(MRGSMap request) {
        MRGSLog.d("MRGS request not sent (no analytics transport): " + request.getFromPath("GET", "action"));
    }
}
