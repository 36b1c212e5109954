package com.quatenia.studio;

/**
 * App-wide helpers. For the MRGS service: the key its local files and settings are encrypted
 * with, derived from a seed.
 */
public final class AppUtils {
    /**
     * The seed of the MRGS storage key. The SDK's own key material is not in the recovered
     * sources; any fixed seed keeps what this app writes readable by this app.
     */
    public static final String keySeed = "MRGService";

    /**
     * Names of the stored push token and of the stored pending notifications, each encrypted
     * with its own key.
     */
    public static final String tokenStoreKey = "token";
    public static final String pendingStoreKey = "pending";

    private AppUtils() {
    }

    /**
     * The storage key for a seed: the hex MD5 of the seed, 32 characters.
     */
    public static String deriveKey(String seed) {
        return CryptoUtils.md5(seed);
    }

    /**
     * The storage key of one named store, derived from the seed and the store's name.
     */
    public static String resolveKey(String storeKey) {
        return deriveKey(keySeed + storeKey);
    }
}
