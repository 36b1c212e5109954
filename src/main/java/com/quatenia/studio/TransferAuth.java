package com.quatenia.studio;

/**
 * The app secret and KPI settings that the MRGS transfer's requests are sent with, renewed on
 * each start of the transfer.
 */
public final class TransferAuth {
    public final String appSecret;
    public final KpiSettings kpiSettings;

    public TransferAuth(String appSecret, KpiSettings kpiSettings) {
        this.appSecret = appSecret;
        this.kpiSettings = kpiSettings;
    }
}
