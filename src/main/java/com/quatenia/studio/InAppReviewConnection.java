/*
 * Keeps the state of a connection to the in-app review service. That state is the context, the
 * parameters, the service intent, a list of pending calls, a set of callbacks to warn if the
 * binder dies, and a counter of pending work. Handlers come from a map shared by every instance,
 * with one HandlerThread per service name. notifyBinderDied sends each registered callback a
 * RemoteException and then forgets them.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class InAppReviewConnection {
    /**
     * Shared by all instances and guarded by synchronizing on the map itself.
     */
    public static final HashMap handlers = new HashMap();
    public final Context context;
    public final IdResult connectionParams;
    public final String serviceName;
    public final Intent serviceIntent;
    public final WeakReference owner;
    public final ArrayList pendingCalls;
    public final HashSet deathRecipients;
    public final Object lock;
    public final DeathHandler deathHandler;
    public final AtomicInteger pendingCount;
    public BinderListener binderListener;
    public ReviewService serviceCallback;
    public boolean connected;

    public InAppReviewConnection(Context context, IdResult connectionParams, Intent service) {
        this.context = context;
        this.connectionParams = connectionParams;
        // The service name is fixed here rather than taken from the intent, and it also names the
        // handler thread.
        serviceName = "com.google.android.finsky.inappreviewservice.InAppReviewService";
        serviceIntent = service;
        owner = new WeakReference(null);
        pendingCalls = new ArrayList();
        deathRecipients = new HashSet();
        lock = new Object();
        deathHandler = new DeathHandler(this, 1);
        pendingCount = new AtomicInteger(0);
    }


    public final Handler getHandler() {
        HashMap h = handlers;
        synchronized (h) {
            // The first caller for a name starts the thread with priority 10; later callers reuse
            // its handler.
            if (h.containsKey(this.serviceName) == false) {
                HandlerThread serviceHandlerThread = new HandlerThread(this.serviceName, 10);
                serviceHandlerThread.start();
                h.put(this.serviceName, new Handler(serviceHandlerThread.getLooper()));
            }
            return (Handler) h.get(this.serviceName);
        }
    }

    public final void notifyBinderDied() {
        Object obj = lock;
        synchronized (obj) {
            Iterator it = deathRecipients.iterator();
            while (it.hasNext()) {
                DeathCallback cv = (DeathCallback) it.next();
                // Each callback gets its own exception, and clearing the set afterwards means each
                // callback is told only once.
                RemoteException re = new RemoteException(String.valueOf(serviceName).concat(" : Binder has died."));
                cv.onError(re);
            }
            deathRecipients.clear();
        }
    }
}
