/*
 * Fetches the App Set ID from Google Play services once and caches it in a VendorInfo for later
 * reads. create does the lookup on the worker executor and blocks its caller until the lookup
 * finishes or times out. getId and isEnabled only read the cache, so they report null and false
 * until a create call has succeeded.
 */
package com.quatenia.studio;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import games.my.mrgs.MRGSLog;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class AdvertisingIdProvider implements IdProvider {

    public static volatile AdvertisingIdProvider INSTANCE;

    public final Object worker;
    /**
     * Holds the VendorInfo after a successful lookup; volatile so the unlocked reads in getId,
     * isEnabled and create see a fully built value.
     */
    public volatile Object cachedInfo;

    public AdvertisingIdProvider(int mode) {
        switch (mode) {
            case 1:
                this.worker = new CopyOnWriteArraySet<>();
                return;
            default:
                this.worker = Executors.newSingleThreadExecutor();
                this.cachedInfo = null;
                return;
        }
    }

    @Override
    public String getId() {
        VendorInfo info = (VendorInfo) this.cachedInfo;
        return info != null ? info.vendorId : null;
    }

    @Override
    public AdInfo create(Context context) {
        try {
            MRGSLog.function();
            VendorInfo info = (VendorInfo) this.cachedInfo;
            if (info == null) {
                // Double-checked locking: the second read under the lock keeps two threads that
                // both saw null from running the lookup twice.
                synchronized (this) {
                    info = (VendorInfo) this.cachedInfo;
                    if (info == null) {
                        AppSetIdClient client = AppSet.getClient(context);
                        Task<AppSetIdInfo> request = client.getAppSetIdInfo();
                        // Tasks.await blocks, so it runs on the worker thread while the caller
                        // waits on the FutureTask.
                        FutureTask task = new FutureTask<>(() -> Tasks.await(request));
                        ((ExecutorService) this.worker).submit(task);
                        // Waits at most 15 seconds for the id lookup
                        AppSetIdInfo adInfo = (AppSetIdInfo) task.get(15, TimeUnit.SECONDS);
                        String vendorId = adInfo.getId();
                        info = new VendorInfo(vendorId, 0);
                        this.cachedInfo = info;
                    }
                }
            }
            return info;
        } catch (Throwable thrown) {
            // A timeout, interruption or failed lookup leaves cachedInfo null, so the next call
            // retries.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isEnabled() {
        VendorInfo info = (VendorInfo) this.cachedInfo;
        return info != null && info.vendorId != null;
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
