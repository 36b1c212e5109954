/*
 * Builds a device and user identity payload once the MRGS device-id callback fires, then passes
 * the finished object to a consumer. The base parameters given at construction are copied first.
 * The device id, user ids, advertising ids, country, language, app version and build are then
 * added. The result of build() goes to the consumer within the same call.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSUsers;
import games.my.mrgs.MRGService;

import java.util.HashMap;

public final class DeviceIdCallback implements MRGSDevice.CallbackOpenUDID {
    public final JsonMap baseParams;
    public final ComponentHost consumer;

    public DeviceIdCallback(JsonMap jsonMap, ComponentHost componentHost) {
        this.baseParams = jsonMap;
        this.consumer = componentHost;
    }

    @Override // games.my.mrgs.MRGSDevice.CallbackOpenUDID
    public final void result(String str) {
        JsonSource jsonSource = new JsonSource(0);
        (jsonSource.values = new HashMap()).putAll(this.baseParams.values);
        jsonSource.put("deviceId", str);
        jsonSource.put("userId", MRGSUsers.getInstance().getCurrentUserId());
        jsonSource.put("mygamesUserId", games.my.mrgs.internal.mygames.b.b());
        jsonSource.put("idfa", AdIdProvider.getIdfa());
        jsonSource.put("idfv", AdIdProvider.getIdfv());
        jsonSource.put("country", MRGSDevice.getInstance().getCountry());
        jsonSource.put("language", MRGSDevice.getInstance().getLanguage());
        jsonSource.put("appVersion", CryptoUtils.getAppInfo().getVersion());
        jsonSource.put("appBuild", CryptoUtils.getAppInfo().getBuild());
        String appsFlyerUid = ((MrgsService) MRGService.getInstance()).getAppsFlyerUid();
        // The appsflyerId key is added only when the id is non-empty; otherwise the payload omits
        // it.
        if (StringUtils.isNotEmpty(appsFlyerUid)) {
            jsonSource.put("appsflyerId", appsFlyerUid);
        }
        this.consumer.accept(jsonSource.build());
    }
}
