/*
 * Handles install-referrer broadcasts, whether delivered by the system or simulated through
 * onVendorReceive. onReceive first hands the intent to an optional receiver found by reflection,
 * then forwards it to each other receiver the app declares for the same action. It finally parses
 * the referrer into key/value pairs stored in ReferralParamsFile, keeps the raw string in
 * ReferralFile, and tells the service to send the params.
 */
package games.my.mrgs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BaseBundle;

import com.quatenia.studio.CryptoUtils;
import com.quatenia.studio.DebugConfig;
import com.quatenia.studio.DelegateHolder;
import com.quatenia.studio.MrgsService;
import com.quatenia.studio.PreferenceEditor;
import com.quatenia.studio.PreferenceFile;
import com.quatenia.studio.ReflectionUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRGSBroadcastReceiver extends BroadcastReceiver {
    /**
     * Marker key written into ReferralParamsFile by removeReferralParams; retrieveReferralParams
     * returns it like any other stored pair until storeReferralParams clears the file.
     */
    public static final String PREF_DEL_FIELD = "_mrgs_removed";

    /**
     * Set when onReceive starts, cleared once forwarding is done and again after parsing; while it
     * is set, further onReceive calls do nothing. It is a plain static shared by every instance.
     */
    public static boolean processing;
    /**
     * True only for the receiver built by onVendorReceive; it skips the service lifecycle lookup
     * and is reset before any other work.
     */
    public boolean fromVendor = false;

    /**
     * Builds a synthetic install-referrer intent whose referrer is utm_source= followed by the
     * given value, so parsing yields a utm_source pair, and runs it through a fresh receiver.
     */
    public static void onVendorReceive(Context context, String referral) {
        Intent vendorIntent = new Intent();
        vendorIntent.setAction("com.android.vending.INSTALL_REFERRER");
        vendorIntent.putExtra("referrer", "utm_source=" + referral);

        MRGSBroadcastReceiver receiver = new MRGSBroadcastReceiver();
        receiver.fromVendor = true;
        receiver.onReceive(context, vendorIntent);
    }

    /**
     * Writes the marker with apply, so the write is asynchronous, and leaves the stored params in
     * place; errors are only logged.
     */
    public static void removeReferralParams() {
        try {
            PreferenceFile referralData = PreferenceFile.open("ReferralParamsFile");
            PreferenceEditor editor = (PreferenceEditor) referralData.edit();
            editor.putString(PREF_DEL_FIELD, "true");
            editor.apply();
        } catch (Throwable e) {
            MRGSLog.error(e);
        }
    }

    /**
     * Returns the last referrer saved by storeReferrer, or an empty string when none is stored or
     * the read fails.
     */
    public static String restoreReferer() {
        try {
            PreferenceFile referralFile = PreferenceFile.open("ReferralFile");
            return referralFile.prefs.getString("INSTALL_REFERRER", "");
        } catch (Throwable e) {
            MRGSLog.error(e);
            return "";
        }
    }

    /**
     * Copies every non-null string value in ReferralParamsFile into a new map; if reading throws,
     * the map collected so far is returned, possibly empty.
     */
    public static Map<String, String> retrieveReferralParams() {
        Map<String, String> retVal = new HashMap();

        try {
            PreferenceFile referralData = PreferenceFile.open("ReferralParamsFile");
            SharedPreferences settings = referralData.prefs;

            Map allKeys = settings.getAll();
            if (allKeys != null) {
                for (Object o : allKeys.keySet()) {
                    String key = (String) o;
                    String value = settings.getString(key, null);
                    if (value != null) {
                        retVal.put(key, value);
                    }
                }
            }
        } catch (Throwable e) {
            MRGSLog.error(e);
        }

        return retVal;
    }

    public static void storeReferralParams(Map<String, String> referrerParams) {
        try {
            // Resets the checked flag before replacing the params, then clears the file so only
            // the new non-null values remain; commit writes synchronously.
            CryptoUtils.putBoolean("MRGSIsRefferChecked", false);
            PreferenceFile referralData = PreferenceFile.open("ReferralParamsFile");
            PreferenceEditor editor = (PreferenceEditor) referralData.edit();
            editor.clear();

            for (String key : referrerParams.keySet()) {
                String value = referrerParams.get(key);
                if (value != null) {
                    editor.putString(key, value);
                }
            }

            editor.commit();
        } catch (Throwable e) {
            MRGSLog.error(e);
        }
    }

    public static void storeReferrer(String referrer) {
        try {
            PreferenceFile referral = PreferenceFile.open("ReferralFile");
            PreferenceEditor editor = (PreferenceEditor) referral.edit();
            editor.clear();
            editor.putString("INSTALL_REFERRER", referrer);
            editor.commit();
        } catch (Throwable e) {
            MRGSLog.error(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A call that arrives while processing is set returns without doing anything, including
        // the final log.
        if (!processing) {
            processing = true;
            MRGSLog.verbose("MRGSBroadcastReceiver has started processing refer");
            if (MRGService.getAppContext() == null) {
                MrgsService.setAppContext(context);
            }

            if (!this.fromVendor) {
                ((MrgsService) MRGService.getInstance()).lifecycleModules.getClass();
            }

            this.fromVendor = false;

            try {
                boolean mrgsAnalyticsExists;
                try {
                    // Forwarding to the reflection-found receiver happens only when both looked-up
                    // classes are on the classpath; a missing class simply skips this step.
                    ReflectionUtils.findClass("games.my.mrgs.analytics.internal.MRGSAnalyticsModule");
                    mrgsAnalyticsExists = true;
                } catch (ClassNotFoundException e) {
                    mrgsAnalyticsExists = false;
                }

                if (mrgsAnalyticsExists) {
                    boolean appsFlyerExists;
                    try {
                        ReflectionUtils.findClass("com.appsflyer.SingleInstallBroadcastReceiver");
                        appsFlyerExists = true;
                    } catch (ClassNotFoundException e) {
                        appsFlyerExists = false;
                    }
                    if (appsFlyerExists) {
                        DelegateHolder reflection = new DelegateHolder(16);
                        try {
                            reflection.delegate = ReflectionUtils.findClass("com.appsflyer.SingleInstallBroadcastReceiver").newInstance();
                        } catch (Exception e) {
                            MRGSLog.error("[REFLECTION] Fail to create instance of class com.appsflyer.SingleInstallBroadcastReceiver via reflection",
                                    e);
                            // The rethrown exception is caught by the outer catch below, which
                            // logs a generic message, so throwOnError does not make it escape
                            // onReceive here.
                            if (DebugConfig.throwOnError) {
                                throw new RuntimeException(e);
                            }
                        }
                        reflection.invokeOnReceive(new Class[]{Context.class, Intent.class}, context, intent);
                    }
                }
            } catch (Exception e) {
                MRGSLog.error("Error calling appsflyer receiver by reflection");
            }

            try {
                // Querying with the app's own package limits the lookup to receivers this app
                // declares for the install-referrer action.
                Intent sessionIntent = new Intent("com.android.vending.INSTALL_REFERRER");
                sessionIntent.setPackage(context.getPackageName());
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    List<ResolveInfo> resolveInfoList = pm.queryBroadcastReceivers(sessionIntent, 0);
                    if (resolveInfoList != null) {
                        for (ResolveInfo info : resolveInfoList) {
                            ActivityInfo activityInfo = info.activityInfo;
                            if (activityInfo != null) {
                                String forwardClassName = activityInfo.name;
                                // Skips this class, which would otherwise call itself, and the
                                // receiver already handled by reflection, so each other receiver
                                // gets the original intent once.
                                if (forwardClassName != null && !forwardClassName.equals(MRGSBroadcastReceiver.class.getName()) && !activityInfo.name.equals("com.appsflyer.SingleInstallBroadcastReceiver")) {
                                    String className = activityInfo.name;
                                    if (className != null && className.length() != 0) {
                                        try {
                                            // Each receiver is created through its no-argument
                                            // constructor; a failure is logged and the loop moves
                                            // on to the next receiver.
                                            Class<?> receiverClass = Class.forName(className);
                                            Object receiverInstance = receiverClass.newInstance();
                                            if (receiverInstance instanceof BroadcastReceiver) {
                                                ((BroadcastReceiver) receiverInstance).onReceive(context, intent);
                                                continue;
                                            }
                                        } catch (Exception e) {
                                            MRGSLog.error("Cannot forward INSTALL_REFERRER to receiver '" + className + "'.", e);
                                            continue;
                                        }
                                    }
                                    continue;
                                }
                                continue;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MRGSLog.error("Fail to load meta-data. Name not found.", e);
            }

            // Cleared here, so the parsing below already runs with the flag off; the finally block
            // clears it again.
            processing = false;

            try {
                try {
                    BaseBundle extrasBundle = intent.getExtras();
                    if (extrasBundle != null) {
                        // Touching the extras unparcels them, so a broken bundle fails here
                        extrasBundle.containsKey(null);
                    }
                } catch (Exception e) {
                    MRGSLog.error(e);
                    // Returning inside the try still runs the finally block, but skips the closing
                    // verbose log.
                    return;
                }

                Map<String, String> referrerParams = new HashMap();
                String action = intent.getAction();
                // Only the install-referrer action with a non-empty referrer extra gets parsed;
                // anything else ends the call quietly.
                if (!"com.android.vending.INSTALL_REFERRER".equals(action)) {
                    return;
                }

                String actionReferrer = intent.getStringExtra("referrer");
                if (actionReferrer == null || actionReferrer.length() == 0) {
                    return;
                }

                MRGSLog.verbose("MRGSBroadcastReceiver referrer is " + actionReferrer);
                String[] referrerParts = actionReferrer.split("&");

                for (String part : referrerParts) {
                    // A split limit of 2 keeps any further = in the value, and parts without = are
                    // dropped: utm_source=a=b&x yields only utm_source mapped to a=b.
                    String[] keyVal = part.split("=", 2);
                    if (keyVal.length >= 2) {
                        referrerParams.put(keyVal[0], keyVal[1]);
                    }
                }

                // The whole referrer is also stored URL-encoded under raw_referrer, so
                // utm_source=x becomes utm_source%3Dx.
                referrerParams.put("raw_referrer", URLEncoder.encode(actionReferrer, "utf-8"));
                storeReferralParams(referrerParams);
                storeReferrer(actionReferrer);
                ((MrgsService) MRGService.getInstance()).sendReferralParams();
            } catch (Throwable e) {
                MRGSLog.error(e);
            } finally {
                processing = false;
            }

            MRGSLog.verbose("MRGSBroadcastReceiver has finished processing refer");
        }

    }
}
