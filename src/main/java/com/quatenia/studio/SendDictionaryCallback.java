/*
 * Builds the device facts of a request once MRGSDevice reports the OpenUDID. result reads each
 * DeviceInfo getter at that moment, nests all the facts under the single key "device" and passes
 * that map to the stored callback.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSMap;

/**
 * Builds the device part of a request once the OpenUDID is known and hands it, as the request's
 * POST map, to the callback of MRGSDevice.getSendDictionary.
 */
public final class SendDictionaryCallback implements MRGSDevice.CallbackOpenUDID {
    public final DeviceInfo device;
    public final MRGSDevice.Callback callback;

    public SendDictionaryCallback(DeviceInfo device, MRGSDevice.Callback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void result(String openUdid) {
        DeviceInfo device = this.device;
        MRGSMap facts = new MRGSMap();
        // Only the OpenUDID comes from the argument; every other value comes from the DeviceInfo.
        facts.put("openUDID", openUdid);
        facts.put("platform", device.getPlatform());
        facts.put("name", device.getName());
        facts.put("model", device.getModel());
        facts.put("systemName", device.getSystemName());
        facts.put("systemVersion", device.getSystemVersion());
        facts.put("language", device.getLanguage());
        facts.put("country", device.getCountry());
        facts.put("timezone", device.getTimeZone());
        facts.put("carrier", device.getCarrier());
        facts.put("screenWidth", device.getScreenWidth());
        facts.put("screenHeight", device.getScreenHeight());
        facts.put("reachability", device.getReachability());
        facts.put("androidId", device.getAndroidId());
        facts.put("advertisingId", device.getAdvertisingId());
        // The rooted flag is sent as 1 or 0 rather than as a boolean.
        facts.put("rooted", device.isRooted() ? 1 : 0);
        this.callback.callback(new MRGSMap("device", facts));
    }
}
