package com.quatenia.studio;

/**
 * The MRGS app id and secret that the service was started with.
 */
public final class AppCredentials {
    public volatile String appId;
    public volatile String appSecret;
}
