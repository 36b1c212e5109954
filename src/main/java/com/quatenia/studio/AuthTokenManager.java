package com.quatenia.studio;

import games.my.mrgs.MRGSLog;

/**
 * Stand-in for the MRGS transfer's token manager, which the recovered sources lack: it would
 * trade the app secret and the device's unique id for an access token at the analytics service.
 * The analytics service is not rebuilt here, so refreshToken gets none; the transfer's calls then
 * fail with "token is null" and their requests stay buffered.
 */
public final class AuthTokenManager {
    public final String appSecret;
    public final String uniqueId;
    public final KpiSettings kpiSettings;
    public volatile Object token;

    public AuthTokenManager(String appSecret, String uniqueId, KpiSettings kpiSettings) {
        this.appSecret = appSecret;
        this.uniqueId = uniqueId;
        this.kpiSettings = kpiSettings;
    }

    public boolean hasToken() {
        return this.token != null;
    }

    public void refreshToken() {
        MRGSLog.d("MRGS access token not requested (no analytics service)");
    }
}
