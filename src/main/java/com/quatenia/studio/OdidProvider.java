/*
 * Supplies the device's open device ID from Huawei Mobile Services. create fetches it once through
 * the OpenDevice client, waiting on a single-thread executor for at most 15 seconds. It caches the
 * ID as a VendorInfo, which later calls, getId and isEnabled all read.
 */
package com.quatenia.studio;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.opendevice.OpenDevice;
import com.huawei.hms.support.api.opendevice.OdidResult;

import games.my.mrgs.MRGSLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class OdidProvider implements IdProvider {
    public static volatile OdidProvider INSTANCE = null;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile VendorInfo cachedResult = null;

    public final String fetchOdid(Context context) {
        try {
            Task<OdidResult> task = OpenDevice.getOpenDeviceClient(context).getOdid();
            FutureTask futureTask = new FutureTask(new TaskResultCallable(task));
            executor.submit(futureTask);
            // Blocks the caller until the result arrives or 15 seconds pass; a timeout, an
            // interruption or a task failure leaves as the checked exception itself, rethrown
            // unwrapped.
            return ((OdidResult) futureTask.get(15L, TimeUnit.SECONDS)).getId();
        } catch (Exception e) {
            // rethrow always throws, so the outer throw only satisfies the compiler's flow checks.
            throw OdidProvider.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public final String getId() {
        // Null until create has succeeded once.
        return cachedResult != null ? cachedResult.vendorId : null;
    }

    @Override
    public final AdInfo create(Context context) {
        MRGSLog.function();
        // Double-checked locking on the volatile field: the lock is taken only while nothing is
        // cached, and a failed fetch leaves the field null so the next call tries again.
        VendorInfo result = cachedResult;
        if (result == null) {
            synchronized (this) {
                result = cachedResult;
                if (result == null) {
                    String odid = fetchOdid(context);
                    result = new VendorInfo(odid, 1);
                    cachedResult = result;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isEnabled() {
        // True only after a successful create that yielded a non-null ID.
        return cachedResult != null && cachedResult.vendorId != null;
    }

    // passes a checked exception on unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
