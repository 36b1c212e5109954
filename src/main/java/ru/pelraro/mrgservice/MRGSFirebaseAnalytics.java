/*
 * Reports server-validated in-app purchases and arbitrary events to Firebase Analytics.
 * createInstance builds one shared instance, and init must be called with a Context before any
 * send method, because every send goes through the firebaseAnalytics field that init sets.
 * trackPurchase parses the store's SKU details JSON and passes the local price, currency, USD
 * total and first-payment flag to sendPurchase. sendPurchase sends the base purchase event and the
 * USD threshold events. It then sends window events, chosen by comparing the current Unix time
 * with a registration time read from stored, Base64-encoded app info. The two sendEvent overloads
 * pass caller-named events through, and the Map overload converts to a Bundle first.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mrgservice.utils.MRGSStringUtils;

public class MRGSFirebaseAnalytics {

    // Key for store register time in MRGServiceApplication dictionary
    private static final String RegisterTimeKey = "applicationRegisterTime";

    // Key for getting dictionary with properties like register time
    private static final String ServiceAppKey = "MRGServiceApplication";

    //server events
    private static final String FIRST_DAY_PURCHASE = "Purchases1D";
    private static final String FIRST_WEEK_PURCHASE = "Purchases7D";
    private static final String FIRST_TWO_WEEKS_PURCHASE = "Purchases14D";
    private static final String FIRST_MONTH_PURCHASE = "Purchases28D";
    private static final String THREE_MONTH_PURCHASE = "Purchases90D";

    /**
     * The Unique* events are sent only when isFirstPayment is true, each right after its matching
     * window event.
     */
    private static final String UNIQUE_DAY_PURCHASE = "UniquePurchases1d";
    private static final String UNIQUE_WEEK_PURCHASE = "UniquePurchases7d";
    private static final String UNIQUE_TWO_WEEKS_PURCHASE = "UniquePurchases14d";
    private static final String UNIQUE_MONTH_PURCHASE = "UniquePurchases28d";
    private static final String UNIQUE_THREE_MONTH_PURCHASE = "UniquePurchases90d";
    private static final String VALID_PURCHASE = "mrgs_valid_inapp_purchase";

    //time constants
    private static final long DAY = TimeUnit.DAYS.toSeconds(1);
    private static final long WEEK = TimeUnit.DAYS.toSeconds(7);
    private static final long TWO_WEEKS = TimeUnit.DAYS.toSeconds(14);
    /**
     * MONTH is a fixed 28 days (2,419,200 seconds), which matches the 28D/28d event names rather
     * than a calendar month.
     */
    private static final long MONTH = TimeUnit.DAYS.toSeconds(28);
    private static final long THREE_MONTHS = TimeUnit.DAYS.toSeconds(90);

    // Firebase event params

    // local price
    private static final String VALID_PURCHASE_PRICE_LOCAL = "price_local";

    // local currency
    private static final String VALID_PURCHASE_CURRENCY_LOCAL = "currency_local";

    // default currency - USD
    private static final String VALID_PURCHASE_CURRENCY_DEFAULT = "USD";

    // is first payment
    private static final String VALID_PURCHASE_FIRST_PAYMENT = "is_first_payment";

    // purchase value threshold events
    private static final String VALID_PURCHASE_5_DOLLARS_PLUS = "mrgs_valid_inapp_5_dollars_plus";
    private static final String VALID_PURCHASE_10_DOLLARS_PLUS = "mrgs_valid_inapp_10_dollars_plus";
    private static final String VALID_PURCHASE_50_DOLLARS_PLUS = "mrgs_valid_inapp_50_dollars_plus";
    private static final String VALID_PURCHASE_100_DOLLARS_PLUS = "mrgs_valid_inapp_100_dollars_plus";

    /**
     * Set by createInstance; each call replaces it, so getInstance returns the most recently
     * created one.
     */
    private static MRGSFirebaseAnalytics instance;

    /**
     * Null until init runs; every send path dereferences it.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Create a new instance of MRGSFirebaseAnalytics
     *
     * @return instance
     */
    public static MRGSFirebaseAnalytics createInstance() {
        instance = new MRGSFirebaseAnalytics();
        return instance;
    }

    /**
     * Return a previously created instance of MRGSFirebaseAnalytics
     *
     * @return instance or null
     */
    public static MRGSFirebaseAnalytics getInstance() {
        // This only logs when createInstance has not run; the null is still returned to the
        // caller.
        if (instance == null) {
            MRGSLog.error("MRGSFirebase getInstance called before init!!!");
        }
        return instance;
    }

    /**
     * Builds one bundle and reuses it for the base event and every window event. All of them carry
     * the same sku, local price, local currency, first-payment flag (1 or 0) and USD value.
     */
    private void sendPurchase(String item, double price, String currency, double priceUsd, boolean isFirstPayment) {
        MRGSLog.function();
        Bundle bundle = new Bundle();
        bundle.putString("sku", item);
        bundle.putDouble(VALID_PURCHASE_PRICE_LOCAL, price);
        bundle.putString(VALID_PURCHASE_CURRENCY_LOCAL, currency);
        bundle.putInt(VALID_PURCHASE_FIRST_PAYMENT, isFirstPayment ? 1 : 0);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, priceUsd);
        // The standard currency parameter is always USD because VALUE holds priceUsd; the store's
        // own currency goes in currency_local.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, VALID_PURCHASE_CURRENCY_DEFAULT);

        MRGSLog.v(String.format("MRGSFirebase: Sending event - %s with parameters - %s", VALID_PURCHASE,
                bundle.toString()));
        firebaseAnalytics.a(VALID_PURCHASE, bundle);
        // Threshold events are sent whether or not a registration time exists.
        sendValidPurchaseEvent(priceUsd);

        // A value of -1 means there is no usable stored registration time; then only the base and
        // threshold events go out.
        int registerTime = getRegisterTime();
        if (registerTime >= 0) {
            // Windows are nested and checked independently, so one purchase can send several
            // events. Three days after registration it skips Purchases1D but sends Purchases7D,
            // 14D, 28D and 90D.
            if (isFirstDayAfterRegistration(registerTime)) {
                MRGSLog.v("MRGSFirebase " + FIRST_DAY_PURCHASE);
                firebaseAnalytics.a(FIRST_DAY_PURCHASE, bundle);
                if (isFirstPayment) {
                    MRGSLog.v("MRGSFirebase " + UNIQUE_DAY_PURCHASE);
                    firebaseAnalytics.a(UNIQUE_DAY_PURCHASE, bundle);
                }
            }
            if (isFirstWeekAfterRegistration(registerTime)) {
                firebaseAnalytics.a(FIRST_WEEK_PURCHASE, bundle);
                MRGSLog.v("MRGSFirebase " + FIRST_WEEK_PURCHASE);
                if (isFirstPayment) {
                    MRGSLog.v("MRGSFirebase " + UNIQUE_WEEK_PURCHASE);
                    firebaseAnalytics.a(UNIQUE_WEEK_PURCHASE, bundle);
                }
            }
            if (isTwoWeeksAfterRegistration(registerTime)) {
                firebaseAnalytics.a(FIRST_TWO_WEEKS_PURCHASE, bundle);
                MRGSLog.v("MRGSFirebase " + FIRST_TWO_WEEKS_PURCHASE);
                if (isFirstPayment) {
                    MRGSLog.v("MRGSFirebase " + UNIQUE_TWO_WEEKS_PURCHASE);
                    firebaseAnalytics.a(UNIQUE_TWO_WEEKS_PURCHASE, bundle);
                }
            }
            if (isFirstMonthAfterRegistration(registerTime)) {
                firebaseAnalytics.a(FIRST_MONTH_PURCHASE, bundle);
                MRGSLog.v("MRGSFirebase " + FIRST_MONTH_PURCHASE);
                if (isFirstPayment) {
                    MRGSLog.v("MRGSFirebase " + UNIQUE_MONTH_PURCHASE);
                    firebaseAnalytics.a(UNIQUE_MONTH_PURCHASE, bundle);
                }
            }
            if (isThreeMonthAfterRegistration(registerTime)) {
                firebaseAnalytics.a(THREE_MONTH_PURCHASE, bundle);
                MRGSLog.v("MRGSFirebase " + THREE_MONTH_PURCHASE);
                if (isFirstPayment) {
                    MRGSLog.v("MRGSFirebase " + UNIQUE_THREE_MONTH_PURCHASE);
                    firebaseAnalytics.a(UNIQUE_THREE_MONTH_PURCHASE, bundle);
                }
            }
        } else {
            MRGSLog.v("MRGSFirebase no register time");
        }
    }

    /**
     * Each threshold sits 0.2 below a round amount, so a price of 4.99 counts as five dollars
     * plus. The checks are cumulative: 9.99 sends both the 5 and 10 dollar events, and exactly
     * 4.80 sends none because the comparison is strict. These events carry no parameters.
     */
    private void sendValidPurchaseEvent(double priceUsd) {
        if (priceUsd > 4.8) {
            firebaseAnalytics.a(VALID_PURCHASE_5_DOLLARS_PLUS, null);
            MRGSLog.v("Sending action - " + VALID_PURCHASE_5_DOLLARS_PLUS);
        }

        if (priceUsd > 9.8) {
            firebaseAnalytics.a(VALID_PURCHASE_10_DOLLARS_PLUS, null);
            MRGSLog.v("Sending action - " + VALID_PURCHASE_10_DOLLARS_PLUS);
        }

        if (priceUsd > 49.8) {
            firebaseAnalytics.a(VALID_PURCHASE_50_DOLLARS_PLUS, null);
            MRGSLog.v("Sending action - " + VALID_PURCHASE_50_DOLLARS_PLUS);
        }

        if (priceUsd > 99.8) {
            firebaseAnalytics.a(VALID_PURCHASE_100_DOLLARS_PLUS, null);
            MRGSLog.v("Sending action - " + VALID_PURCHASE_100_DOLLARS_PLUS);
        }
    }

    // Restore serialized object from preferences
    private MRGSMap loadAppInfo(String data) {
        // Reverses saveAppInfo. It Base64-decodes the stored string, passes the bytes through
        // MRGS.decode with the key from MRGSDefine.show_encript_string, then unarchives the
        // result. Anything that is not an MRGSMap yields null.
        Object obj = MRGSArchive.unarchiveObjectWithData(MRGS.decode(Base64.decode(data, Base64.DEFAULT),
                MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS)
                        .getBytes()));
        if (obj instanceof MRGSMap) {
            return (MRGSMap) obj;
        }
        return null;
    }

    /**
     * Writes under the caller's key, while getRegisterTime only reads ServiceAppKey.
     */
    private void saveAppInfo(MRGSMap info, String key) {
        // Archive, encrypt and convert to Base64 before storing
        MRGS.setUserDefaults(key, Base64.encodeToString(MRGS.encode(MRGSArchive.archiveWithObject(info).encodeObject(),
                MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS).getBytes()),
                Base64.DEFAULT));
    }

    /**
     * Return saved register time
     *
     * @return register time
     */
    public int getRegisterTime() {
        // An absent entry, an unreadable entry, or a map without the register-time key all give
        // -1.
        String savedInfo = MRGS.getUserDefaults(ServiceAppKey, null);
        MRGSMap appInfo = savedInfo == null ? null : loadAppInfo(savedInfo);

        if (appInfo == null) {
            return -1;
        }
        return (int) appInfo.get(RegisterTimeKey, -1);
    }

    /**
     * FirebaseApp is initialized for this context before the analytics instance is fetched from
     * it.
     */
    public void init(Context context) {
        FirebaseApp.initializeApp(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The test is inclusive at both ends: with registration at t, it is true from t through t +
     * 86400. A registration time in the future gives a negative difference and returns false.
     */
    public boolean isFirstDayAfterRegistration(int registerTime) {
        int now = MRGS.timeUnix();
        int secondsSinceRegister = now - registerTime;
        return (secondsSinceRegister >= 0) && (secondsSinceRegister <= DAY);
    }

    /**
     * Same inclusive test with a 28-day window, up to 2,419,200 seconds.
     */
    public boolean isFirstMonthAfterRegistration(int registerTime) {
        int now = MRGS.timeUnix();
        int secondsSinceRegister = now - registerTime;
        return (secondsSinceRegister >= 0) && (secondsSinceRegister <= MONTH);
    }

    public boolean isFirstWeekAfterRegistration(int registerTime) {
        int now = MRGS.timeUnix();
        int secondsSinceRegister = now - registerTime;
        return (secondsSinceRegister >= 0) && (secondsSinceRegister <= WEEK);
    }

    /**
     * Same inclusive test with a 90-day window, up to 7,776,000 seconds.
     */
    public boolean isThreeMonthAfterRegistration(int registerTime) {
        int now = MRGS.timeUnix();
        int secondsSinceRegister = now - registerTime;
        return (secondsSinceRegister >= 0) && (secondsSinceRegister <= THREE_MONTHS);
    }

    public boolean isTwoWeeksAfterRegistration(int registerTime) {
        int now = MRGS.timeUnix();
        int secondsSinceRegister = now - registerTime;
        return (secondsSinceRegister >= 0) && (secondsSinceRegister <= TWO_WEEKS);
    }

    /**
     * Sends nothing for an empty name or a null map. Only String, Integer, Boolean and Float
     * values are copied. Null values and values of any other type, such as Long or Double, are
     * left out, and an empty map still sends an empty bundle.
     */
    public void sendEvent(String eventName, Map<String, Object> eventParams) {
        MRGSLog.function();
        if (MRGSStringUtils.isEmpty(eventName))
            return;

        if (eventParams == null) {
            return;
        }

        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> item : eventParams.entrySet()) {
            if (item.getValue() instanceof String) {
                bundle.putString(item.getKey(), (String) item.getValue());
            }

            if (item.getValue() instanceof Integer) {
                bundle.putInt(item.getKey(), (Integer) item.getValue());
            }

            if (item.getValue() instanceof Boolean) {
                bundle.putBoolean(item.getKey(), (Boolean) item.getValue());
            }

            if(item.getValue() instanceof Float) {
                bundle.putFloat(item.getKey(), (Float) item.getValue());
            }
        }

        sendEvent(eventName, bundle);
    }

    /**
     * Returns silently if skuDetails does not parse as JSON or lacks productId,
     * price_amount_micros, price_currency_code or type.
     */
    public void trackPurchase(String skuDetails, final String purchaseData, final String dataSignature,
                              double totalPrice, boolean isFirstPayment) {
        MRGSMap skuDetailsMap = MRGSJson.mapWithString(skuDetails);
        if (skuDetailsMap == null) {
            return;
        }

        Object productIdObj = skuDetailsMap.get("productId");
        Object priceAmountMicrosObj = skuDetailsMap.get("price_amount_micros");
        Object priceCurrencyCodeObj = skuDetailsMap.get("price_currency_code");
        Object typeObj = skuDetailsMap.get("type");

        if (productIdObj == null || priceAmountMicrosObj == null || priceCurrencyCodeObj == null ||
                typeObj == null) {
            return;
        }
        // price_amount_micros holds millionths of the local price, so 990000 becomes 0.99.
        // totalPrice, not this value, becomes the USD value.
        double priceLocal = Double.valueOf(priceAmountMicrosObj.toString()) * 1e-6;
        String currencyCode = priceCurrencyCodeObj.toString();
        // productId is cast directly, so it must be a JSON string.
        String productId = (String) productIdObj;
        sendPurchase(productId, priceLocal, currencyCode, totalPrice, isFirstPayment);
    }

    /**
     * An empty name or a null bundle sends nothing; an empty bundle is still passed on.
     */
    public void sendEvent(String eventName, Bundle eventParams) {
        MRGSLog.function();
        if (MRGSStringUtils.isEmpty(eventName))
            return;

        if (eventParams == null) {
            return;
        }

        firebaseAnalytics.a(eventName, eventParams);
    }
}
