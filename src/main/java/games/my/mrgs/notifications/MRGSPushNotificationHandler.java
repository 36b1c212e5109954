/*
 * Static entry point for push handling: holds the process-wide wrapper that stands in for the
 * app's push delegate, keeps the push token, and provides the storage the delegate wrappers use to
 * persist queued notifications. The token is cached in cachedToken and backed by a file in the
 * token directory, passed through CryptoUtils with a key from AppUtils.resolveKey. A queued list
 * is Java-serialized, passed through CryptoUtils with the pending-store key, and written to a file
 * named by storeKey in the storage directory. loadPending, saveStore and clearStore all build that
 * same path, so one storeKey ties the three together.
 */
package games.my.mrgs.notifications;

import android.util.Log;

import com.quatenia.studio.AppUtils;
import com.quatenia.studio.CornerFamilies;
import com.quatenia.studio.CryptoUtils;
import com.quatenia.studio.StringUtils;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.List;

public final class MRGSPushNotificationHandler {

    public interface MRGSPushNotificationDelegate {
        void clickOnNotification(int idNotify, String title, String message, MRGSMap developerPayload, boolean isLocal);
        void receivedNotification(int idNotify, String title, String message, MRGSMap developerPayload, boolean isLocal);
    }

    public interface MRGSPushNotificationGroupDelegate {
        void clickOnNotificationGroup(int groupId, List<Integer> notificationIds, List<MRGSMap> developerPayload, boolean isLocal);
    }

    /**
     * Built when the class initializes, so its constructor loads and clears the file
     * PushpendingNotifications.buf before any caller can reach setDelegate.
     */
    public static final PushNotificationDelegateWrapper wrapper = new PushNotificationDelegateWrapper("Push");

    public static void setDelegate(MRGSPushNotificationDelegate delegate) {
        wrapper.setExtendedDelegate(delegate);
    }

    /**
     * Returns the wrapper, not the delegate the app set, so every caller goes through its
     * queueing.
     */
    public static MRGSPushNotificationDelegate getDelegate() {
        return wrapper;
    }

    public static String cachedToken = "";
    public static String getToken() {
        // An empty cache means a file read on every call until a non-empty token turns up; when
        // readFile or decrypt yields null, cachedToken stays empty and an empty string is
        // returned.
        if (StringUtils.isEmpty(cachedToken)) {
            byte[] token = CornerFamilies.readFile(CornerFamilies.getTokenDir() + "token.dat");
            String result = "";
            if (token != null) {
                byte[] deciphered = CryptoUtils.decrypt(token, AppUtils.resolveKey(AppUtils.tokenStoreKey).getBytes(), true);
                if (deciphered != null) {
                    result = new String(deciphered, Charset.defaultCharset());
                }
            }
            cachedToken = result;
        }
        return cachedToken;
    }

    /**
     * Keeps a new push token: cached, and ciphered in the file that getToken reads.
     */
    public static void saveToken(String token) {
        cachedToken = token;
        byte[] ciphered = CryptoUtils.encrypt(token.getBytes(Charset.defaultCharset()), AppUtils.resolveKey(AppUtils.tokenStoreKey).getBytes());
        CornerFamilies.writeFile(CornerFamilies.getTokenDir() + "token.dat", ciphered);
    }

    @SuppressWarnings({"unchecked"})
    public static List loadPending(String storeKey) {
        MRGSLog.d("PushNotifications load: " + storeKey);
        List list = null;
        byte[] ciphered = CornerFamilies.readFile(CornerFamilies.getStorageDir() + storeKey);
        if (ciphered != null) {
            ciphered = CryptoUtils.decrypt(ciphered, AppUtils.resolveKey(AppUtils.pendingStoreKey).getBytes(), true);
            if (ciphered != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(ciphered);
                try {
                    ObjectInputStream oos = new ObjectInputStream(bais);
                    // Any failure while reading or casting is logged and null is returned, which
                    // both wrapper constructors treat as an empty queue.
                    list = (List) oos.readObject();
                }
                catch (Exception e) {
                    Log.e("MRGService", e.getMessage(), e);
                }
            }
        }
        return list;
    }

    public static void saveStore(String storeKey, List list) {
        MRGSLog.d("PushNotifications save size: " + list.size());
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            byte[] ciphered = CryptoUtils.encrypt(baos.toByteArray(), AppUtils.resolveKey(AppUtils.pendingStoreKey).getBytes());
            CornerFamilies.writeFile(CornerFamilies.getStorageDir() + storeKey, ciphered);
        }
        catch (IOException e) {
            MRGSLog.error(e);
        }
    }

    public static void clearStore(String storeKey) {
        MRGSLog.d("PushNotifications reset store");
        String fileName = CornerFamilies.getStorageDir() + storeKey;
        File f = new File(fileName);
        // Only an existing file is deleted, so calling this with nothing stored does nothing.
        if (f.exists()) new File(fileName).delete();
    }
}
