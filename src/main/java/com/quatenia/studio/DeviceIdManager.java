/*
 * Supplies device identifiers through a lazily created process-wide singleton, a blocking
 * advertising-id lookup that retries on timeout, callback delivery on or off the main thread, and
 * a persistent fallback id. fetchAdvertisingId blocks its calling thread and can sleep 3000 + 6000
 * + 9000 = 18000 ms across its retries before giving up. getOpenUdid caches its value through
 * CryptoUtils under the key "OpenUdid", so the first call fixes the id that later calls return.
 */
package com.quatenia.studio;

import android.content.Context;
import android.provider.Settings;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DeviceIdManager {
    /**
     * Base backoff of 3000 ms; the retry numbered n waits n times this value.
     */
    public static final long retryDelayMillis = TimeUnit.SECONDS.toMillis(3);
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final PendingQueue pending = new PendingQueue();
    public MRGSPlatform platform;
    public volatile String udid;
    public static DeviceIdManager instance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each constructing one.
     */
    public static DeviceIdManager getInstance() {
        if(instance == null) {
            synchronized(DeviceIdManager.class) {
                if(instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the provider's id, or null on any failure; retry counts attempts already made and
     * callers start at 0. A timeout at retry 0, 1 or 2 waits 3000, 6000 or 9000 ms and tries
     * again, and a timeout at retry 3 gives null. NoClassDefFoundError is an Error, not an
     * Exception, so it needs its own catch.
     */
    public static String fetchAdvertisingId(Context context, IdProvider provider, int retry) {
        String source = provider.getClass().getSimpleName();

        try {
            // getInfo can throw TimeoutException without declaring it
            if (false) {
                throw (TimeoutException) null;
            }
            return provider.create(context).getId();
        } catch (TimeoutException e) {
            if(retry < 3) {
                int nextRetry = retry + 1;
                long delayed = retryDelayMillis * nextRetry;
                int threadPoolState = ThreadPools.state;
                try {
                    // An interrupted sleep is only logged; the retry still goes ahead.
                    Thread.sleep(delayed);
                } catch (InterruptedException e1) {
                    MRGSLog.error("[ThreadPool]  sleep exception", e1);
                }
                return fetchAdvertisingId(context, provider, nextRetry);
            } else {
                MRGSLog.error(source + " Couldn\'t retrieve id, because of timeout", e);
                return null;
            }
        } catch (Exception e) {
            MRGSLog.error(source + " Couldn\'t retrieve id", e);
            return null;
        } catch (NoClassDefFoundError e) {
            MRGSLog.error(source + " don\'t have dependencies", e);
            return null;
        }
    }

    /**
     * With onMainThread true the callback is posted via ThreadPools.postToMainThread and runs
     * later; otherwise it runs at once on the caller's thread.
     */
    public static void deliver(StringCallback callback, String udid, boolean onMainThread) {
        if(onMainThread) {
            ThreadPools.postToMainThread(() -> callback.accept(udid));
        } else {
            callback.accept(udid);
        }

    }

    public static String getOpenUdid(Context context) {
        String openUdid = CryptoUtils.getString("OpenUdid", (String)null);
        if(openUdid == null) {
            String secureId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if(secureId == null) {
                secureId = "";
            }

            // A null or empty android_id, one shorter than 15 characters, or this listed value is
            // replaced by a random UUID string.
            if(secureId.equals("9774d56d682e549c") || secureId.length() < 15) {
                secureId = UUID.randomUUID().toString();
            }

            openUdid = secureId;
            // Persisting the value means a random UUID is generated once rather than on every
            // call.
            CryptoUtils.putString("OpenUdid", secureId);
        }

        return openUdid;
    }
}
