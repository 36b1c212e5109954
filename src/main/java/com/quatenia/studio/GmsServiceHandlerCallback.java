/*
 * Handler callback whose work depends on kind. Kind 0 treats owner as an ActivityBinding and, on
 * message 0, cancels the carried record if it is still current or next. Other kinds treat owner as
 * a supervisor of service bindings keyed by ServiceCallback. There, message 0 unbinds and removes
 * a binding with no connections left, and message 1 reports a connection timeout as a disconnect.
 * Every change happens under the owner's lock.
 */
package com.quatenia.studio;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class GmsServiceHandlerCallback implements Handler.Callback {
    /**
     * 0 means owner is an ActivityBinding; any other value means owner is sQ.
     */
    public final int kind;
    public final Object owner;

    public GmsServiceHandlerCallback(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean result = false;
        switch (kind) {
            case 0:
                if (msg.what == 0) {
                    ActivityBinding binding = (ActivityBinding) owner;
                    WeakHolder holder = (WeakHolder) msg.obj;
                    synchronized (binding.lock) {
                        // The identity check cancels, with code 2, only a record still held as
                        // current or next; a message for a replaced record does nothing but is
                        // still reported handled.
                        if ((WeakHolder) binding.currentRecord == holder || (WeakHolder) binding.nextRecord == holder) {
                            binding.cancelRecordLocked(holder, 2);
                        }
                    }
                    result = true;
                }
                // Any other what returns false, so the Handler falls back to its own
                // handleMessage.
                break;
            default:
                int what = msg.what;
                sQ supervisor = (sQ) owner;
                switch (what) {
                    case 0:
                        synchronized (supervisor.a) {
                            ServiceCallback key = (ServiceCallback) msg.obj;
                            ServiceBinding serviceBinding = (ServiceBinding) supervisor.a.get(key);
                            // Only bindings with no connections left are torn down; one that
                            // gained a connection after the message was posted is kept.
                            if (serviceBinding != null && serviceBinding.connections.isEmpty()) {
                                if (serviceBinding.bound) {
                                    // The pending timeout message for this callback is dropped
                                    // first so it cannot fire for a released binding.
                                    serviceBinding.supervisor.c.removeMessages(1, serviceBinding.callback);
                                    sQ bindingSupervisor = serviceBinding.supervisor;
                                    bindingSupervisor.d.A(bindingSupervisor.b, serviceBinding);
                                    serviceBinding.bound = false;
                                    // State 2 after unbinding keeps the timeout branch, which acts
                                    // only on state 3, from touching this binding.
                                    serviceBinding.state = 2;
                                }
                                supervisor.a.remove(key);
                            }
                        }
                        return true;
                    case 1:
                        synchronized (supervisor.a) {
                            ServiceCallback key = (ServiceCallback) msg.obj;
                            ServiceBinding serviceBinding = (ServiceBinding) supervisor.a.get(key);
                            // Only a binding still in state 3 counts as timed out; one that
                            // connected or was unbound meanwhile ignores the late message.
                            if (serviceBinding != null && serviceBinding.state == 3) {
                                Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(String.valueOf(key)), new Exception());
                                ComponentName componentName = serviceBinding.componentName;
                                if (componentName == null) {
                                    componentName = null;
                                }
                                // With no known component, a name is built from the key's package
                                // and the class "unknown", so onServiceDisconnected always gets a
                                // non-null name.
                                if (componentName == null) {
                                    String pkgName = key.packageName;
                                    AndroidUtilities.checkNotEmpty(pkgName);
                                    componentName = new ComponentName(pkgName, "unknown");
                                }
                                serviceBinding.onServiceDisconnected(componentName);
                            }
                        }
                        return true;
                }
                // Other what values end with result still false.
                break;
        }
        return result;
    }
}
