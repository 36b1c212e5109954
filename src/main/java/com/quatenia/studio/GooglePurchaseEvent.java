/*
 * Turns a Google Play purchase, given as SKU details JSON, purchase data JSON and its signature,
 * into a receipt-check request. buildRequest validates the three strings and parses both JSON
 * texts into maps. It then derives a transaction id and a price and fills the product, body and
 * options maps of a BankCheckReceiptParams. The raw strings are also copied unchanged into
 * options. The signature and the purchase data are wrapped together into one JSON receipt.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSPurchaseEvent;
import games.my.mrgs.utils.MRGSJson;

import java.util.AbstractMap;

public final class GooglePurchaseEvent extends MRGSPurchaseEvent {

    public final String skuDetails;
    public final String purchaseData;
    public final String dataSignature;

    public GooglePurchaseEvent(String skuDetails,
                               String purchaseData,
                               String dataSignature) {
        super("google");
        this.skuDetails = skuDetails;
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
    }

    @Override
    public final MrgsRequest buildRequest() {
        // The three inputs are checked in order, so a missing skuDetails is reported first even
        // when the others are missing too.
        if (StringUtils.isEmpty(skuDetails)) {
            throw new IllegalArgumentException("skuDetails - cannot be null or empty");
        }
        if (StringUtils.isEmpty(purchaseData)) {
            throw new IllegalArgumentException("purchaseData - cannot be null or empty");
        }
        if (StringUtils.isEmpty(dataSignature)) {
            throw new IllegalArgumentException("dataSignature - cannot be null or empty");
        }

        final MRGSMap receipt = MRGSJson.mapWithString(purchaseData);
        final MRGSMap item = MRGSJson.mapWithString(skuDetails);

        // Missing fields default to empty strings, so an absent productId gives an empty
        // identifier rather than an exception.
        final String productId = (String) item.get("productId", "");
        final String productTitle = (String) item.get("title", "");
        final String productDescription = (String) item.get("description", "");
        final String productType = (String) item.get("type", "");

        final String transactionId;
        // The two test product ids get a generated id. Otherwise orderId is used, and without it,
        // productId, purchaseTime and purchaseToken are joined as text and hashed.
        if ("android.test.purchased".equals(productId) || "android.test.reward".equals(productId)) {
            transactionId = CryptoUtils.testPrefix() + CryptoUtils.testSuffix();
        } else if (receipt.containsKey("orderId")) {
            transactionId = receipt.valueForKey("orderId").toString();
        } else {
            transactionId = CryptoUtils.hash("" + receipt.get("productId") + receipt.get("purchaseTime") + receipt.get("purchaseToken"));
        }

        // The price is given in millionths of the currency unit
        final Optional2 valuePrice;
        final Object googlePriceAmountMicros = item.get("price_amount_micros");
        if (googlePriceAmountMicros != null) {
            // For example, price_amount_micros of 1990000 becomes 1.99; a non-numeric value makes
            // parseDouble throw NumberFormatException.
            valuePrice = Optional2.of(Double.parseDouble(googlePriceAmountMicros.toString()) * 1e-06);
        } else {
            valuePrice = Optional2.EMPTY;
        }
        final Optional2 valueCurrencyCode;
        final Object googleCurrencyCode = item.get("price_currency_code");
        if (googleCurrencyCode != null) {
            valueCurrencyCode = Optional2.of((String) googleCurrencyCode);
        } else {
            valueCurrencyCode = Optional2.EMPTY;
        }
        final String valuePriceString = (String) item.get("price", "");
        // The receipt is a JSON object with signature and data keys, built from the raw strings.
        final String valueReceipt = MRGSJson.stringWithMap(new MRGSMap()
                .addObject("signature", dataSignature)
                .addObject("data", purchaseData));

        // Defaults to 1 when the receipt has no quantity; a value that is not an Integer fails the
        // cast.
        final Integer quantity = (Integer) receipt.get("quantity", 1);

        final BankCheckReceiptParams params = new BankCheckReceiptParams();
        params.setIdentifier(productId);
        final AbstractMap description = params.product;
        description.put("localizedDescription", productDescription);
        description.put("localizedTitle", productTitle);
        final AbstractMap fields = (MRGSMap) params.body;
        fields.put("productType", productType);
        fields.put("userId", MRGSPurchaseEvent.currentUserId());
        fields.put("transactionId", transactionId);
        fields.put("transactionReceipt", valueReceipt);
        fields.put("billing", eventName);
        fields.put("quantity", quantity);
        final AbstractMap extras = (MRGSMap) params.options;
        extras.put("GOOGLE_ITEM", skuDetails);
        extras.put("GOOGLE_DATA", purchaseData);
        extras.put("GOOGLE_SIGNATURE", dataSignature);
        // The numeric price is used only when the currency code is also present. Otherwise the
        // price text, possibly empty, goes into price and no localeIdentifier is set.
        if (valuePrice.isPresent() && valueCurrencyCode.isPresent()) {
            final Double price = (Double) valuePrice.get();
            final String currencyCode = (String) valueCurrencyCode.get();
            description.put("price", price);
            description.put("localeIdentifier", currencyCode);
        } else {
            description.put("price", valuePriceString);
        }
        return params;
    }

}
