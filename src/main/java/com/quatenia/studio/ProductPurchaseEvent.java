/*
 * Builds a receipt-check request for one store purchase. The constructor fixes the billing name
 * from the store number, and buildRequest checks the purchase fields, then packs the purchase data
 * and optional signature into one receipt string, along with the current user id.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSPurchaseEvent;
import games.my.mrgs.utils.MRGSJson;

/**
 * A purchase made in the Huawei (store 1) or Amazon (store 0) store, reported as a receipt.
 */
public final class ProductPurchaseEvent extends MRGSPurchaseEvent {
    public final String sku;
    public final int store;
    public final String purchaseData;
    public final String signature;

    public ProductPurchaseEvent(String sku, int store, String purchaseData, String signature) {
        // Only store 1 is "huawei"; every other value, such as 0 or 2, is sent as "amazon".
        super(store == 1 ? "huawei" : "amazon");
        this.sku = sku;
        this.store = store;
        this.purchaseData = purchaseData;
        this.signature = signature;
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
        // The receipt always carries "data"; "signature" is added only when one was given, so a
        // null signature leaves the key out.
        MRGSMap receipt = new MRGSMap("data", this.purchaseData);
        if (this.signature != null) {
            receipt.put("signature", this.signature);
        }
        params.body.put("userId", MRGSPurchaseEvent.currentUserId());
        // The receipt goes into the body as a single JSON string, not as a nested map.
        params.body.put("transactionReceipt", MRGSJson.stringWithMap(receipt));
        params.body.put("billing", this.eventName);
        return params;
    }
}
