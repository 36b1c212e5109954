/*
 * Sends an "applicationRun" request when device data arrives, adding the session's application map
 * and a first-launch flag to the payload.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSMap;

import java.util.AbstractMap;

public final class RunAppCallback implements MRGSDevice.Callback {
    public final boolean firstLaunch;
    public final SessionInfo session;

    public RunAppCallback(SessionInfo application, boolean firstLaunch) {
        this.session = application;
        this.firstLaunch = firstLaunch;
    }

    @Override
    public final void callback(Object previous) {
        // Input that is not an MRGSMap is ignored and nothing is sent.
        if (previous instanceof MRGSMap) {
            MRGSMap result = new MRGSMap();
            // The request has a GET part that names the action and a POST part that carries the
            // given map.
            result.put("GET", new MRGSMap("action", "applicationRun"));
            MRGSMap map = (MRGSMap) previous;
            AbstractMap<String, Object> appMap = this.session.buildApplicationMap();
            // isFirstLaunch is set to 1 only on a first launch and left out otherwise.
            if (this.firstLaunch) {
                appMap.put("isFirstLaunch", 1);
            }
            // The application map goes into the map that was passed in, so the caller's map object
            // is changed as well.
            map.addObject("application", appMap);
            result.put("POST", map);
            RequestSender.send(result);
        }
    }
}
