/*
 * Defines purchase events, each carrying an event name and able to build the MrgsRequest that
 * MRGSMetrics.addPurchase sends. Static factories choose the concrete event for each store. Two
 * store factories share ProductPurchaseEvent and differ only in the integer passed to it, and the
 * two-argument overload passes a null signature.
 */
package games.my.mrgs;

import com.quatenia.studio.CustomPurchaseData;
import com.quatenia.studio.CustomPurchaseEvent;
import com.quatenia.studio.GooglePurchaseEvent;
import com.quatenia.studio.MrgsRequest;
import com.quatenia.studio.ProductPurchaseEvent;
import com.quatenia.studio.SamsungPurchaseEvent;

public abstract class MRGSPurchaseEvent {
    public final String eventName;

    public abstract MrgsRequest buildRequest();

    /**
     * Same as the three-argument overload below with signature set to null.
     */
    public static MRGSPurchaseEvent huawei(String sku, String purchaseData) {
        return new ProductPurchaseEvent(sku, 1, purchaseData, null);
    }

    public MRGSPurchaseEvent(String eventName) {
        this.eventName = eventName;
    }

    public static MRGSPurchaseEvent huawei(String sku, String purchaseData, String signature) {
        return new ProductPurchaseEvent(sku, 1, purchaseData, signature);
    }

    public static MRGSPurchaseEvent amazon(String sku, String purchaseData, String signature) {
        return new ProductPurchaseEvent(sku, 0, purchaseData, signature);
    }

    public static MRGSPurchaseEvent google(String skuDetails, String purchaseData, String signature) {
        return new GooglePurchaseEvent(skuDetails, purchaseData, signature);
    }

    public static MRGSPurchaseEvent samsung(String sku, String purchaseData) {
        return new SamsungPurchaseEvent(sku, purchaseData);
    }

    public static MRGSPurchaseEvent custom(CustomPurchaseData customPurchaseData) {
        return new CustomPurchaseEvent("custom");
    }

    /**
     * Returns the current user's id, or an empty string when MRGSUsers holds none, because the
     * optional falls back to "".
     */
    public static String currentUserId() {
        return (String) MRGSUsers.getInstance().getCurrentUserIdOptional().orElse("");
    }
}
