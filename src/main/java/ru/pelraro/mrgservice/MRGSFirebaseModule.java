/*
 * Plugs Firebase purchase reporting into the service's module lifecycle. init creates and
 * initializes the shared MRGSFirebaseAnalytics and registers this object as the transfer-manager
 * delegate for BankCheckReceipt uploads. When such an upload finishes with a response that has
 * action and no errorText, uploadFinished reads the Google purchase strings from SENDING_PARAMS
 * and checks that none is empty. It then forwards them, with the response's payment amount and
 * first-payment flag, to trackPurchase. The lifecycle callbacks do nothing.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.pelraro.mrgservice.utils.MRGSStringUtils;

class MRGSFirebaseModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {

    /**
     * Set in init; uploadFinished dereferences it, so delegate callbacks depend on init having run
     * first.
     */
    private MRGSFirebaseAnalytics mrgsFirebaseAnalytics;

    public MRGSFirebaseModule() {
    }

    @Override
    public String getName() {
        return "MRGSFirebaseModule";
    }

    @Override
    public String getVersion() {
        return MRGSFirebaseVersion.FRAMEWORK_VERSION;
    }

    @Override
    public String getBuild() {
        return MRGSFirebaseVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public boolean init(MRGService service, Bundle options, Bundle sdkParams) {
        //get firebase analytics instance
        mrgsFirebaseAnalytics = MRGSFirebaseAnalytics.createInstance();
        mrgsFirebaseAnalytics.init(MRGService.getAppContext());

        //register transfer manager delegate to track purchase validation success
        service.registerTransferManagerDelegate("BankCheckReceipt", this);

        return true;
    }

    @Override
    public void onStart(Activity activity) {
        // empty
    }

    @Override
    public void onStop(Activity activity) {
        // empty
    }

    @Override
    public void onAppStart(Activity activity) {
        // empty
    }

    @Override
    public void onAppStop(Activity activity) {
        // empty
    }

    private boolean checkPurchaseParams(String skuDetails, String purchaseData, String dataSignature) {
        // Checked in the order skuDetails, purchaseData, dataSignature; only the first empty one
        // is logged before returning false.
        List<Map.Entry<String, String>> params = Arrays.<Map.Entry<String, String>>asList(
                new AbstractMap.SimpleEntry<>("skuDetails", skuDetails),
                new AbstractMap.SimpleEntry<>("purchaseData", purchaseData),
                new AbstractMap.SimpleEntry<>("dataSignature", dataSignature)
        );
        for (Map.Entry<String, String> param : params) {
            if (MRGSStringUtils.isEmpty(param.getValue())) {
                MRGSLog.error(String.format("MRGSFirebaseModule:checkPurchaseParams error %s is empty",
                        param.getKey()));
                return false;
            }
        }
        return true;
    }

    @Override
    public void uploadFinished(String data, MRGSMap additional) {
        if (additional == null)
            return;

        // A response without action is ignored, as is one that has errorText.
        MRGSMap response = MRGSJson.mapWithString(data);

        if (response != null && response.valueForKey("action") != null) {
            if (response.valueForKey("errorText") != null) {
                return;
            }

            MRGSLog.v("MRGSFirebase trackPurchase " + response);

            MRGSMap sendingParams = (MRGSMap) additional.get("SENDING_PARAMS");
            if (sendingParams == null)
                return;

            // GOOGLE_ITEM is the SKU details JSON that trackPurchase parses for product id, price
            // and currency.
            String googleItem = (String) sendingParams.get("GOOGLE_ITEM");
            String googleData = (String) sendingParams.get("GOOGLE_DATA");
            String googleSignature = (String) sendingParams.get("GOOGLE_SIGNATURE");
            if (!checkPurchaseParams(googleItem, googleData, googleSignature)) {
                return;
            }
            //Get paymentAmount from success response and firstPaymentUser
            Object paymentAmount = response.get("paymentAmount", 0);
            // A missing or non-numeric paymentAmount leaves price at 0, so no threshold event
            // fires; a numeric 4.99 gives 4.99.
            double price = 0;
            if (paymentAmount instanceof Number) {
                price = ((Number)paymentAmount).doubleValue();
            }
            // Only exactly 1 marks a first payment; a missing value defaults to 0.
            int firstPaymentUser = (int) response.get("firstPaymentUser", 0);
            boolean isFirstPayment = firstPaymentUser == 1;

            mrgsFirebaseAnalytics.trackPurchase(googleItem, googleData, googleSignature, price, isFirstPayment);
        }
    }

    /**
     * Failed uploads produce no analytics.
     */
    @Override
    public void uploadFailed(MRGSMap header, String data, MRGSMap additional) {

    }
}
