package com.quatenia.studio;

/**
 * Whether the MRGS notification center shows local and remote pushes. Type 2 is local pushes,
 * 3 remote ones, any other both; each change is stored, and read back when the center starts.
 */
public final class NotificationFlags {
    public volatile boolean localEnabled;
    public volatile boolean remoteEnabled;

    public void setEnabled(int type, boolean enabled) {
        if (type != 3) {
            this.localEnabled = enabled;
            CryptoUtils.putBoolean("MRGSLocalPushService.STATE", enabled);
        }
        if (type != 2) {
            this.remoteEnabled = enabled;
            CryptoUtils.putBoolean("MRGSPushNotifications.STATE", enabled);
        }
    }
}
