/*
 * Serves two roles, picked by which interface method is called and so by what the two constructor
 * arguments are. As a run action it closes a widget settings dialog when a predicate is false; as
 * a device-id callback it fills a JSON event with device, session, user and app fields and passes
 * it to a consumer. A pair of arguments of the wrong types makes the casts in the called method
 * throw ClassCastException.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSUsers;
import games.my.mrgs.MRGService;
import games.my.mrgs.utils.optional.Consumer;

import com.quatenia.studio.features.settings.widget.WidgetSettingsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class MrgsEventEnricher implements Action, MRGSDevice.CallbackOpenUDID, Task {
    /**
     * Holds an Sj for run or a JSONObject for result.
     */
    public final Object target;
    /**
     * Holds a WidgetSettingsDialog for run or a Consumer for result.
     */
    public final Object second;

    public MrgsEventEnricher(Object obj, Object obj2) {
        this.target = obj;
        this.second = obj2;
    }

    @Override
    public void run() {
        Sj predicate = (Sj) this.target;
        WidgetSettingsDialog widgetSettingsDialog = (WidgetSettingsDialog) this.second;
        // The dialog stays open while u() returns true and is dismissed when it returns false.
        if (!((Boolean) predicate.u()).booleanValue()) {
            widgetSettingsDialog.dismiss();
        }
    }

    @Override
    public void result(String deviceID) {
        JSONObject json = (JSONObject) this.target;
        Consumer consumerCallback = (Consumer) this.second;
        try {
            json.put("deviceId", deviceID);
            json.put("sessionId", ((SessionInfo) CryptoUtils.getSession()).sessionId);
            json.put("userId", MRGSUsers.getInstance().getCurrentUserId());
            json.put("mygamesUserId", games.my.mrgs.internal.mygames.b.b());
            json.put("idfa", AdIdProvider.getIdfa());
            json.put("idfv", AdIdProvider.getIdfv());
            json.put("country", MRGSDevice.getInstance().getCountry());
            json.put("language", MRGSDevice.getInstance().getLanguage());
            json.put("appVersion", CryptoUtils.getSession().getAppVersion());
            json.put("appBuild", CryptoUtils.getSession().getAppBuild());
            json.put("eventTime", CryptoUtils.currentTimestamp());
            json.put("systemVersion", MRGSDevice.getInstance().getSystemVersion());
            json.put("mrgsSDKVersion", "6.3.1:11372");
            String appsFlyerID = ((MrgsService) MRGService.getInstance()).getAppsFlyerUid();
            // The appsflyerId key is added only when the id from the MRGService instance is not
            // empty, so it can be absent from the event.
            if (StringUtils.isNotEmpty(appsFlyerID)) {
                json.put("appsflyerId", appsFlyerID);
            }
            // The consumer gets the JSON only after all puts succeed.
            consumerCallback.accept(json);
        } catch (JSONException e) {
            MRGSLog.error("MRGSTracker#enrich event failed, cause: " + e);
        }
    }
}
