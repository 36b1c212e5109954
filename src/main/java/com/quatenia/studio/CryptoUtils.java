package com.quatenia.studio;

import android.content.Context;
import android.content.SharedPreferences;

import games.my.mrgs.MRGService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The MRGS service's local storage helpers: its preferences, the clock in seconds, digests and
 * the AES encryption of what it writes to disk.
 */
public final class CryptoUtils extends ThreadRunner {
    private static final String PREFERENCES = "MRGService";
    private static final AppCredentials credentials = new AppCredentials();

    private CryptoUtils() {
    }

    public static Object getCredentials() {
        return credentials;
    }

    public static int nowSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    private static final SessionInfo session = new SessionInfo();

    /**
     * The app session that the service's lifecycle tracking keeps current.
     */
    public static SessionInfo getSession() {
        return session;
    }

    /**
     * Days since the epoch in the device's time zone; a stored day that differs marks a new day.
     */
    public static int currentDay() {
        long now = System.currentTimeMillis();
        return (int) ((now + java.util.TimeZone.getDefault().getOffset(now)) / 86_400_000L);
    }

    public static int readNumber(String key) {
        return preferences().getInt(key, 0);
    }

    public static void writeNumber(int value, String key) {
        preferences().edit().putInt(key, value).apply();
    }

    /**
     * The eight bytes of the value, most significant first.
     */
    public static byte[] toBytes(long value) {
        return java.nio.ByteBuffer.allocate(8).putLong(value).array();
    }

    private static SharedPreferences preferences() {
        return MRGService.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The service's preferences file, for callers that read and edit it themselves.
     */
    public static SharedPreferences getPreferences() {
        return preferences();
    }

    private static final CryptoUtils instance = new CryptoUtils();

    /**
     * The shared instance, for what is asked of the service's current state.
     */
    public static CryptoUtils getInstance() {
        return instance;
    }

    /**
     * The app secret the service was started with, which the transfer's token requests carry;
     * null before the service starts.
     */
    public String getToken() {
        return credentials.appSecret;
    }

    /**
     * The id of the signed-in MRGS user, or null before one is known.
     */
    public String getUserId() {
        return games.my.mrgs.MRGSUsers.getInstance().getCurrentUserId();
    }

    /**
     * Reports a click on a push notification with the given MRGS push id (the server's
     * "pushArtikulId").
     */
    public static void sendNotificationClick(long id) {
        games.my.mrgs.MRGSMap request = new games.my.mrgs.MRGSMap();
        request.put("GET", new games.my.mrgs.MRGSMap("action", "PushNotificationClick"));
        request.put("POST", new games.my.mrgs.MRGSMap("pushArtikulId", Long.valueOf(id)));
        RequestSender.send(request);
    }

    /**
     * A click on a remote notification: reported now when the service is set up, otherwise kept
     * under "click.notificationId", which the notification center reports when it starts.
     */
    public static void processRemoteClick(int id) {
        if (MRGService.getInstance().isInitialized()) {
            sendNotificationClick(id);
        } else if (MRGService.getAppContext() != null) {
            preferences().edit().putLong("click.notificationId", id).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A transaction id for the store's test products is the prefix and a random suffix.
     */
    public static String testPrefix() {
        return "test.";
    }

    /**
     * A fresh id for one request, sent as "mrgs-request-unique-id".
     */
    public static String generateUniqueId() {
        return java.util.UUID.randomUUID().toString();
    }

    public static String testSuffix() {
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * The id of a receipt without an order id: the MD5 of its joined values.
     */
    public static String hash(String text) {
        return md5(text);
    }

    /**
     * AES-CBC with a random IV written before the cipher text. A key that is not 16, 24 or 32
     * bytes long is reduced to its MD5 digest.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses encrypt. With nullOnError, data that does not decrypt with the key gives null;
     * otherwise it throws.
     */
    public static byte[] decrypt(byte[] data, byte[] key, boolean nullOnError) {
        try {
            if (data.length < 16) {
                throw new GeneralSecurityException("Encrypted data is too short");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            if (nullOnError) {
                return null;
            }
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec aesKey(byte[] key) throws NoSuchAlgorithmException {
        byte[] bytes = key;
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            bytes = MessageDigest.getInstance("MD5").digest(key);
        }
        return new SecretKeySpec(bytes, "AES");
    }
}
