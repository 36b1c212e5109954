package com.quatenia.studio;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.utils.MRGSJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the MRGS server for the app's remote config and keeps the last reply.
 */
public final class ConfigLoader implements RequestListener {
    public static volatile ConfigLoader instance;

    public final List<RequestListener> listeners = new ArrayList<>();
    public volatile MRGSMap config;

    public void load() {
        RequestSender.send(new MRGSMap("GET", new MRGSMap("action", "config")));
    }

    @Override
    public void loadData(MRGSMap request, String response) {
        MRGSMap reply = MRGSJson.mapWithString(response);
        if (reply != null) {
            this.config = reply;
        }
    }

    @Override
    public void uploadFailed(MRGSMap request, String error, MRGSMap extra) {
        // the last config that arrived stays in use
    }
}
