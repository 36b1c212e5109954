/*
 * Tracks one service binding for a ServiceOwner and passes its lifecycle on to the registered
 * ServiceConnections. bind sets state 3 and asks the owner's tracker to bind using the callback's
 * intent. On success it posts message 1 on the owner's handler, delayed by bindTimeoutMillis. The
 * connect and disconnect callbacks remove that message under the owner's lock, store the binder
 * and component, notify each connection in the map, and set state 1 or 2.
 */
package com.quatenia.studio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ServiceBinding implements ServiceConnection {
    public final ServiceCallback callback;
    public boolean bound;
    public int state;
    /**
     * Its values are the ServiceConnections notified on each connect and disconnect, and they are
     * iterated while owner.lock is held.
     */
    public final HashMap connections;
    public ComponentName componentName;
    public IBinder binder;
    public final ServiceOwner owner;

    public ServiceBinding(ServiceOwner owner, ServiceCallback callback) {
        this.owner = owner;
        this.callback = callback;
        this.connections = new HashMap();
        this.state = 2; // DISCONNECTED
    }

    public final void bind(String str, Executor executor) {
        this.state = 3; // CONNECTING
        // The current VM policy is saved so the finally block can restore it however the bind
        // ends.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        // On API 31 and above the bind runs under a copy of the policy that permits unsafe intent
        // launch.
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(vmPolicy).permitUnsafeIntentLaunch().build());
        }

        try {
            DelegateHolder tracker = this.owner.tracker;
            Context context = this.owner.context;
            Intent intent = this.callback.getIntent(context);

            // bound records whether the tracker reported a successful bind.
            this.bound = tracker.bindTracked(
                    context, str, intent, this, 4225, executor);

            if (this.bound) {
                // Message 1 with this callback is delivered after bindTimeoutMillis. Both
                // connection callbacks remove it, so it is delivered only if neither callback
                // arrived first.
                Message message = this.owner.handler.obtainMessage(1, this.callback);
                this.owner.handler.sendMessageDelayed(message, this.owner.bindTimeoutMillis);
            } else {
                this.state = 2; // DISCONNECTED

                // A failed bind is still unbound through the tracker, and an
                // IllegalArgumentException from that call is ignored.
                try {
                    this.owner.tracker.unbindTracked(this.owner.context, this);
                } catch (IllegalArgumentException ignored) {
                }
            }
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Binder, component, listeners and state change together under owner.lock, so a reader
        // holding that lock sees them consistent.
        synchronized (this.owner.lock) {
            this.owner.handler.removeMessages(1, this.callback);
            this.binder = binder;
            this.componentName = componentName;
            for (ServiceConnection connection : (Collection<ServiceConnection>) this.connections.values()) {
                connection.onServiceConnected(componentName, binder);
            }
            // The state becomes 1 only after every listener has been told.
            this.state = 1; // CONNECTED
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.owner.lock) {
            this.owner.handler.removeMessages(1, this.callback);
            // Only the binder is cleared; componentName is updated to the one reported.
            this.binder = null;
            this.componentName = componentName;
            for (ServiceConnection connection : (Collection<ServiceConnection>) this.connections.values()) {
                connection.onServiceDisconnected(componentName);
            }
            this.state = 2; // DISCONNECTED
        }
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        // A dead binding is handled exactly like a disconnect.
        onServiceDisconnected(componentName);
    }
}
