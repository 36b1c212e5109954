/*
 * Index-addressed slot array that grows on demand. get returns null for any index past the end.
 * put either sets the slot in place or copies everything into a larger array, which is then
 * published through the volatile field.
 */
package com.quatenia.studio;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SparseSlots {

    private volatile AtomicReferenceArray<Object> array;

    public SparseSlots(int i) {
        array = new AtomicReferenceArray<>(i);
    }

    public final int size() {
        return array.length();
    }

    public final Object get(int i) {
        AtomicReferenceArray<Object> atomicReferenceArray = array;
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public final void put(int i, SlotEntry entry) {
        AtomicReferenceArray<Object> objectArray = array;
        int length = objectArray.length();
        if (i < length) {
            objectArray.set(i, entry);
            return;
        }
        // Grow to at least double the current size
        int newLength = i + 1;
        if (newLength < length * 2) {
            newLength = length * 2;
        }
        AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newLength);
        for (int j = 0; j < length; j++) {
            newArray.set(j, objectArray.get(j));
        }
        newArray.set(i, entry);
        array = newArray;
    }
}
