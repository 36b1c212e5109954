/*
 * Produces a Bundle by branching on kind over a stored owner. Kind 0 copies data from an
 * activity's l object under KEY_COMPONENT_ACTIVITY_* keys. Kind 1 runs the activity's markState
 * loop, dispatches ON_STOP and returns an empty bundle. Any other kind treats owner as a fragment
 * manager and stores its O() result under android:support:fragments when that result is non-null.
 */
package com.quatenia.studio;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.HashMap;

public final class StateSaver implements iD {
    public final int kind;
    public final Object owner;

    public StateSaver(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle a() {
        switch (kind) {
            case 0 -> {
                HostActivity activity = (HostActivity) owner;
                Bundle bundle = new Bundle();
                androidx.activity.result.a registryOwner = activity.l;
                // getClass() is called only to throw here if l is null.
                registryOwner.getClass();
                HashMap<String, Integer> codesMap = registryOwner.c;
                // The code and key lists are built back to back from the same HashMap, so both
                // follow its iteration order.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(codesMap.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(codesMap.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registryOwner.e));
                // Stored as a clone so that later changes to h do not alter the saved bundle.
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) registryOwner.h.clone());
                bundle.putSerializable("KEY_COMPONENT_ACTIVITY_RANDOM_OBJECT", registryOwner.a);
                return bundle;
            }
            case 1 -> {
                HostActivity activity = (HostActivity) owner;
                Bundle bundle = new Bundle();
                // Repeats markState until it returns false, then moves the lifecycle to stopped.
                while (HostActivity.markState(((HostCallbacks) activity.fragments.host).fragmentManager)) {
                    // No-op
                }
                activity.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                return bundle;
            }
        }

        androidx.fragment.app.g fragmentManager = (HostFragmentManager) owner;
        Bundle bundle = new Bundle();
        Parcelable parcelable = fragmentManager.O();
        if (parcelable != null) {
            bundle.putParcelable("android:support:fragments", parcelable);
        }
        return bundle;
    }

}
