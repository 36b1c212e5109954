package com.quatenia.studio;

import games.my.mrgs.MRGSPurchaseEvent;

/**
 * A purchase reported by the app itself. MRGSMetrics queues these instead of sending a receipt
 * request, so there is no request to build.
 */
public final class CustomPurchaseEvent extends MRGSPurchaseEvent {
    public CustomPurchaseEvent(String eventName) {
        super(eventName);
    }

    @Override
    public MrgsRequest buildRequest() {
        throw new UnsupportedOperationException("Custom purchases are queued, not sent as a receipt");
    }
}
