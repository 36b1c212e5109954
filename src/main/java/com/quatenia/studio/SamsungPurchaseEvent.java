/*
 * Turns a Samsung store purchase into a receipt-check request. buildRequest rejects an empty or
 * null SKU or purchase data with an IllegalArgumentException, then sets the SKU as the identifier
 * and puts the user id, the raw purchase data and the inherited event name into the request body.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSPurchaseEvent;

/**
 * A purchase made in the Samsung store, reported as a receipt.
 */
public final class SamsungPurchaseEvent extends MRGSPurchaseEvent {
    public final String sku;
    public final String purchaseData;

    public SamsungPurchaseEvent(String sku, String purchaseData) {
        super("samsung");
        this.sku = sku;
        this.purchaseData = purchaseData;
    }

    @Override
    public MrgsRequest buildRequest() {
        if (StringUtils.isEmpty(this.sku)) {
            throw new IllegalArgumentException("sku - cannot be null or empty");
        }
        if (StringUtils.isEmpty(this.purchaseData)) {
            throw new IllegalArgumentException("purchaseData - cannot be null or empty");
        }
        BankCheckReceiptParams params = new BankCheckReceiptParams();
        params.setIdentifier(this.sku);
        // The user id is read when the request is built, not when the event is created.
        params.body.put("userId", MRGSPurchaseEvent.currentUserId());
        params.body.put("transactionReceipt", this.purchaseData);
        params.body.put("billing", this.eventName);
        return params;
    }
}
