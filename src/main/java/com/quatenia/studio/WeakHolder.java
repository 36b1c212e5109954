/*
 * Holds a count, a pending flag and only a weak reference to an Owner, so the holder itself does
 * not keep that owner reachable.
 */
package com.quatenia.studio;

import java.lang.ref.WeakReference;

public final class WeakHolder {
    public int count;
    public boolean pending;
    public final WeakReference ref;

    public WeakHolder(int i, Owner owner) {
        this.ref = new WeakReference(owner);
        this.count = i;
    }
}
