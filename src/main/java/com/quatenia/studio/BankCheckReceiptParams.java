/*
 * Builds a receipt-check request for Android. The constructor fills the head action, the body
 * fields and the send options. setIdentifier then writes one transaction identifier into the head,
 * the body and the product map.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSMap;

public final class BankCheckReceiptParams extends MrgsRequest {
    public BankCheckReceiptParams() {
        ((MRGSMap) this.head).put("action", "BankCheckReceipt");
        ((MRGSMap) this.body).put("product", this.product);
        ((MRGSMap) this.body).put("platform", "Android");
        ((MRGSMap) this.body).put("stat_only", 1);
        ((MRGSMap) this.options).put("SEND_NOW", Boolean.TRUE);
        ((MRGSMap) this.options).put("SECURE", Boolean.TRUE);
        ((MRGSMap) this.options).put("PAYMENT_STAT_ONLY", Boolean.TRUE);
    }

    /**
     * Field initializers run before the constructor body, so the constructor puts this map into
     * the body, not null.
     */
    public final MRGSMap product = new MRGSMap();

    public final void setIdentifier(String str) {
        ((MRGSMap) this.head).put("", str);
        ((MRGSMap) this.body).put("transactionIdentifier", str);
        this.product.put("productIdentifier", str);
    }
}
