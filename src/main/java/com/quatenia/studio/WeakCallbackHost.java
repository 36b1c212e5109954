/*
 * Abstract window host exposing lifecycle and content-view calls, plus a static registry of weak
 * references to hosts. unregister holds the shared lock while it removes a given host and prunes
 * entries whose referents are gone.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class WeakCallbackHost {
    public static final ObjectArraySet registry = new ObjectArraySet(0);
    public static final Object lock = new Object();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void invalidateOptionsMenu();

    public abstract boolean requestWindowFeature(int featureId);

    public abstract void setContentLayout(int layoutId);

    public abstract void setContentView(View view);

    public abstract void addContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void setTitle(CharSequence title);

    // Drops the given host and every cleared reference from the registry.
    public static void unregister(WeakCallbackHostImpl host) {
        // Holding lock for the whole pass keeps other code that synchronizes on it from changing
        // the registry mid-iteration.
        synchronized (lock) {
            Iterator iterator = registry.iterator();
            while (true) {
                ArraySetIterator it = (ArraySetIterator) iterator;
                if (!it.hasNext()) {
                    return;
                }
                // get returns null once the host has been garbage collected; such stale references
                // are removed in the same pass, and the given host is matched by identity.
                WeakCallbackHost weakCallbackHost = (WeakCallbackHost) ((WeakReference) it.next()).get();
                if (weakCallbackHost == host || weakCallbackHost == null) {
                    it.remove();
                }
            }
        }
    }
}
