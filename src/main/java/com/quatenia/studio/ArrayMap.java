/*
 * Adds the java.util.Map interface to CompactArrayMap, which keeps parallel hashes and entries
 * arrays with each key and its value in two adjacent entry slots. The entry, key and value views
 * are made on first request and cached in one shared MapOrSetView, so repeated calls return the
 * same view objects.
 */
package com.quatenia.studio;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ArrayMap extends CompactArrayMap implements Map {
    public MapOrSetView collectionViews;

    public ArrayMap() {
    }

    public ArrayMap(int i) {
        super(i);
    }

    /**
     * Copying into an empty map copies the arrays in bulk: n hashes and n << 1 entry slots, since
     * each entry takes a key slot and a value slot, so 3 entries copy 3 hashes and 6 slots.
     */
    public ArrayMap(CompactArrayMap wArrayMap) {
        this();
        int n = wArrayMap.entryCount;

        this.ensureCapacity(n);
        if (this.entryCount == 0) {
            if (n > 0) {
                System.arraycopy(wArrayMap.hashes, 0, hashes, 0, n);
                System.arraycopy(wArrayMap.entries, 0, entries, 0, n << 1);
                this.entryCount = n;
            }
        } else {
            // A non-empty map falls back to put for each pair, which handles keys already present.
            for (int i = 0; i < n; ++i) {
                this.put(wArrayMap.keyAt(i), wArrayMap.valueAt(i));
            }
        }
    }

    @Override
    public final Set entrySet() {
        if (collectionViews == null) {
            collectionViews = new MapOrSetView(this, 0);
        }
        MapCollections collection = collectionViews;
        // The entry set and the key set share the ElementIterator class; the second constructor
        // argument tells them apart, 0 for entries and 1 for keys.
        if ((ElementIterator) collection.entrySetView == null) {
            collection.entrySetView = new ElementIterator(collection, 0);
        }
        return (ElementIterator) collection.entrySetView;
    }

    @Override
    public final Set keySet() {
        if (collectionViews == null) {
            collectionViews = new MapOrSetView(this, 0);
        }
        MapCollections c = collectionViews;
        if ((ElementIterator) c.keySetView == null) {
            c.keySetView = new ElementIterator(c, 1);
        }
        return (ElementIterator) c.keySetView;
    }

    @Override
    public final void putAll(Map from) {
        int mSize = this.entryCount;
        // Growing once to the combined size avoids repeated resizing during the puts; duplicate
        // keys leave the final size below that capacity.
        ensureCapacity(from.size() + mSize);
        for (Map.Entry entry : (Set<Map.Entry>) from.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        if (collectionViews == null) {
            collectionViews = new MapOrSetView(this, 0);
        }
        MapCollections c = collectionViews;
        if ((ValuesView) c.valuesView == null) {
            c.valuesView = new ValuesView(c);
        }
        return (ValuesView) c.valuesView;
    }
}
