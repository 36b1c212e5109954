/*
 * Runnable that validates one ad-revenue report and hands it off as a JSON event. run() reads the
 * endpoint from the config key mrgs_ad_revenue_event, logs and stops at the first empty endpoint
 * or required field, then builds the JSON body. It passes that body, together with a
 * ResponseHandler for the endpoint, to MRGSDevice.getOpenUDID inside an MrgsEventEnricher.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackAdRevenueTask implements Runnable {
    public final MrgsConfig config;
    public final String monetizationNetwork;
    public final String mediationNetwork;
    public final String currencyCode;
    public final double revenue;
    public final Map params;

    public TrackAdRevenueTask(MrgsConfig config, String monetizationNetwork, String mediationNetwork, String currencyCode, double revenue, Map params) {
        this.config = config;
        this.monetizationNetwork = monetizationNetwork;
        this.mediationNetwork = mediationNetwork;
        this.currencyCode = currencyCode;
        this.revenue = revenue;
        this.params = params;
    }

    public final void run() {
        String monetizationNetwork = this.monetizationNetwork;
        double revenue = this.revenue;
        MrgsConfig mrgsConfig = this.config;
        // These getClass() calls only force a NullPointerException when the config or the service
        // settings are null.
        mrgsConfig.getClass();
        ((MrgsService) MRGService.getInstance()).settings.getClass();
        String endpoint = mrgsConfig.getString("mrgs_ad_revenue_event", null);
        if (StringUtils.isEmpty(endpoint)) {
            MRGSLog.d("MRGSTracker trackAdRevenue failed, cause no endpoint. Skipping.");
            return;
        }
        String mediationNetwork = this.mediationNetwork;
        if (StringUtils.isEmpty(monetizationNetwork)) {
            MRGSLog.d("MRGSTracker trackAdRevenue failed, cause: monetizationNetwork cannot be null or empty.");
            return;
        }
        if (StringUtils.isEmpty(mediationNetwork)) {
            MRGSLog.d("MRGSTracker trackAdRevenue failed, cause: mediationNetwork cannot be null or empty.");
            return;
        }
        String currencyCode = this.currencyCode;
        if (StringUtils.isEmpty(currencyCode)) {
            MRGSLog.d("MRGSTracker trackAdRevenue failed, cause: currencyCode cannot be null or empty.");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("monetizationNetwork", monetizationNetwork);
            jsonObject.put("mediationNetwork", mediationNetwork);
            jsonObject.put("eventRevenueCurrency", currencyCode);
            // JSONObject.put rejects a NaN or infinite revenue with JSONException, which the catch
            // below logs.
            jsonObject.put("eventRevenue", revenue);

            Map params = this.params;
            if (params != null && !params.isEmpty()) {
                // Works on a copy so that removing the known keys leaves the caller's map
                // untouched.
                HashMap<Object, Object> paramsWorkCopy = new HashMap<>(params);
                // putOpt skips null values, so any of these four keys missing from params is
                // omitted; present ones are renamed to camelCase fields.
                jsonObject.putOpt("auctionId", paramsWorkCopy.remove("auction_id"));
                jsonObject.putOpt("adUnit", paramsWorkCopy.remove("ad_unit"));
                jsonObject.putOpt("adType", paramsWorkCopy.remove("ad_type"));
                jsonObject.putOpt("adUnitName", paramsWorkCopy.remove("ad_unit_name"));

                // Remaining keys are serialized into a JSON string and stored as a string value,
                // not as a nested object.
                if (!paramsWorkCopy.isEmpty()) {
                    JSONObject customParamsJson = new JSONObject(paramsWorkCopy);
                    jsonObject.put("customParams", customParamsJson.toString());
                }
            }

            ResponseHandler responseHandler = new ResponseHandler(mrgsConfig, endpoint, 0);
            MrgsEventEnricher currentDetailsProvider = new MrgsEventEnricher(jsonObject, responseHandler);
            MRGSDevice.getInstance().getOpenUDID(currentDetailsProvider);
        } catch (JSONException e) {
            MRGSLog.error("MRGSTracker trackAdRevenue failed failed, cause: " + e);
        }
    }
}
