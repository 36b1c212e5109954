/*
 * Implements a Set on two parallel arrays: hashes kept sorted in ascending order, and values
 * stored at the same indices. Lookups binary-search the hashes and then scan the run of equal
 * hashes with equals, instead of hashing into buckets. Arrays of capacity 4 and 8 are recycled
 * through two static free lists shared by every instance, so each allocateArrays and recycleArrays
 * call stays tied to the copying done in add, addAll and removeAt.
 */
package com.quatenia.studio;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ObjectArraySet<E> implements Collection<E>, Set<E> {

    public static final int[] EMPTY_HASHES = new int[0];

    public static final Object[] EMPTY_VALUES = new Object[0];
    /**
     * Head of a linked free list of length-8 value arrays: slot 0 links to the next cached array,
     * and slot 1 holds the matching hashes array. The count caps the list at 10.
     */
    public static Object[] sizeEightCache;
    public static int sizeEightCacheCount;
    public static Object[] sizeFourCache;
    public static int sizeFourCacheCount;
    public MapOrSetView collectionWrapper;
    /**
     * Sorted ascending so binary search works; hashes[i] always belongs to values[i], and a null
     * element is stored with hash 0.
     */
    public int[] hashes;
    public int size;
    public Object[] values;

    @Override // java.lang.Object
    public final int hashCode() {
        // Sums the element hashes, with null counting as 0, which matches the Set contract so
        // equal sets of any implementation share a hash code.
        int[] iArr = this.hashes;
        int i = this.size;
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            i2 += iArr[i3];
        }
        return i2;
    }

    @Override // java.util.Collection, java.util.Set
    public final Iterator<E> iterator() {
        // The view and its element collection are created on first use and reused by later calls.
        if (this.collectionWrapper == null) {
            this.collectionWrapper = new MapOrSetView(this, 1);
        }
        MapCollections collections = this.collectionWrapper;
        if (((ElementIterator) collections.elements) == null) {
            collections.elements = new ElementIterator(collections, 1);
        }
        return ((ElementIterator) collections.elements).iterator();
    }

    @Override // java.util.Collection, java.util.Set
    public final Object[] toArray() {
        int i = this.size;
        Object[] objArr = new Object[i];
        System.arraycopy(this.values, 0, objArr, 0, i);
        return objArr;
    }

    @Override // java.util.Collection
    public final <T> T[] toArray(T[] tArr) {
        if (tArr.length < this.size) {
            tArr = (T[]) ((Object[]) Array.newInstance(tArr.getClass().getComponentType(), this.size));
        }
        System.arraycopy(this.values, 0, tArr, 0, this.size);
        int length = tArr.length;
        int i = this.size;
        // When the given array is longer, the slot right after the last element is set to null, as
        // the Collection contract requires.
        if (length > i) {
            tArr[i] = null;
        }
        return tArr;
    }

    /**
     * Caches only arrays of length 4 or 8, and only while fewer than 10 of that size are held. i
     * is the count of used slots, and slots 2 to i-1 are cleared so the cached array holds no
     * elements. Callers must not touch the arrays after passing them here.
     */
    public static void recycleArrays(int[] iArr, Object[] objArr, int i) {
        if (iArr.length == 8) {
            synchronized (ObjectArraySet.class) {
                if (sizeEightCacheCount < 10) {
                    // Slot 0 links to the previous head and slot 1 keeps the hashes array, which
                    // is why clearing stops at index 2.
                    objArr[0] = sizeEightCache;
                    objArr[1] = iArr;
                    for (int i2 = i - 1; i2 >= 2; i2--) {
                        objArr[i2] = null;
                    }
                    sizeEightCache = objArr;
                    sizeEightCacheCount++;
                }
            }
        } else if (iArr.length == 4) {
            synchronized (ObjectArraySet.class) {
                if (sizeFourCacheCount < 10) {
                    objArr[0] = sizeFourCache;
                    objArr[1] = iArr;
                    for (int i3 = i - 1; i3 >= 2; i3--) {
                        objArr[i3] = null;
                    }
                    sizeFourCache = objArr;
                    sizeFourCacheCount++;
                }
            }
        }
    }

    public ObjectArraySet(int i) {
        if (i == 0) {
            this.hashes = EMPTY_HASHES;
            this.values = EMPTY_VALUES;
        } else {
            allocateArrays(i);
        }
        this.size = 0;
    }

    /**
     * A request for 4 or 8 slots pops a cached pair when one exists; any other size, or an empty
     * cache, allocates fresh arrays of exactly i slots.
     */
    public final void allocateArrays(int i) {
        if (i == 8) {
            synchronized (ObjectArraySet.class) {
                Object[] objArr = sizeEightCache;
                if (objArr != null) {
                    this.values = objArr;
                    sizeEightCache = (Object[]) objArr[0];
                    this.hashes = (int[]) objArr[1];
                    objArr[1] = null;
                    objArr[0] = null;
                    sizeEightCacheCount--;
                    return;
                }
            }
        } else if (i == 4) {
            synchronized (ObjectArraySet.class) {
                Object[] objArr2 = sizeFourCache;
                if (objArr2 != null) {
                    this.values = objArr2;
                    sizeFourCache = (Object[]) objArr2[0];
                    this.hashes = (int[]) objArr2[1];
                    objArr2[1] = null;
                    objArr2[0] = null;
                    sizeFourCacheCount--;
                    return;
                }
            }
        }
        this.hashes = new int[i];
        this.values = new Object[i];
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean remove(Object obj) {
        int indexOf = indexOf(obj);
        if (indexOf >= 0) {
            removeAt(indexOf);
            return true;
        }
        return false;
    }

    /**
     * Null has no hashCode, so it is searched under hash 0 by its own routine.
     */
    public final int indexOf(Object obj) {
        return obj == null ? indexOfNull() : findIndex(obj.hashCode(), obj);
    }

    /**
     * Returns the index of obj, or the bitwise complement of where it would be inserted. Example:
     * with hashes [3, 5, 5, 9] and a new object of hash 5 that equals neither entry, the forward
     * scan stops at 3, so ~3 is returned and add inserts at the end of the hash-5 run.
     */
    public final int findIndex(int i, Object obj) {
        int i2 = this.size;
        if (i2 == 0) {
            return -1;
        }
        int binarySearch = AmfReader.binarySearch(i2, i, this.hashes);
        // A negative search result means no element has this hash, and it is passed on as the
        // insertion point.
        if (binarySearch < 0 || obj.equals(this.values[binarySearch])) {
            return binarySearch;
        }
        int i3 = binarySearch + 1;
        while (i3 < i2 && this.hashes[i3] == i) {
            if (obj.equals(this.values[i3])) {
                return i3;
            }
            i3++;
        }
        // The backward scan finds matches before the search hit, but the insertion point still
        // comes from the forward scan.
        for (int i4 = binarySearch - 1; i4 >= 0 && this.hashes[i4] == i; i4--) {
            if (obj.equals(this.values[i4])) {
                return i4;
            }
        }
        return ~i3;
    }

    public final int indexOfNull() {
        int i = this.size;
        if (i == 0) {
            return -1;
        }
        int binarySearch = AmfReader.binarySearch(i, 0, this.hashes);
        if (binarySearch < 0 || this.values[binarySearch] == null) {
            return binarySearch;
        }
        int i2 = binarySearch + 1;
        while (i2 < i && this.hashes[i2] == 0) {
            if (this.values[i2] == null) {
                return i2;
            }
            i2++;
        }
        for (int i3 = binarySearch - 1; i3 >= 0 && this.hashes[i3] == 0; i3--) {
            if (this.values[i3] == null) {
                return i3;
            }
        }
        return ~i2;
    }

    @Override // java.lang.Object, java.util.Set
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        if (this.size != set.size()) {
            return false;
        }
        int i = 0;
        while (i < this.size) {
            try {
                if (!set.contains(this.values[i])) {
                    return false;
                }
                i++;
            } catch (NullPointerException | ClassCastException unused) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.size * 14);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object obj = this.values[i];
            // Printing the set itself as "(this Set)" keeps toString from recursing forever.
            if (obj != this) {
                sb.append(obj);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public final void removeAt(int i) {
        Object[] objArr = this.values;
        Object obj = objArr[i];
        int i2 = this.size;
        // Removing the last element recycles the arrays and falls back to the shared empty ones.
        if (i2 <= 1) {
            recycleArrays(this.hashes, objArr, i2);
            this.hashes = EMPTY_HASHES;
            this.values = EMPTY_VALUES;
            this.size = 0;
            return;
        }
        int[] iArr = this.hashes;
        // Shifts entries in place unless the capacity exceeds 8 and fewer than a third of it is in
        // use.
        if (iArr.length <= 8 || i2 >= iArr.length / 3) {
            int i3 = i2 - 1;
            this.size = i3;
            if (i < i3) {
                int i4 = i + 1;
                System.arraycopy(iArr, i4, iArr, i, i3 - i);
                Object[] objArr2 = this.values;
                System.arraycopy(objArr2, i4, objArr2, i, this.size - i);
            }
            this.values[this.size] = null;
            return;
        }
        // Shrinks to one and a half times the old size, or to 8 when the old size is 8 or less.
        // For example, capacity 36 with 11 entries shrinks to 16, and then the entries before and
        // after index i are copied across.
        int i5 = 8;
        if (i2 > 8) {
            i5 = i2 + (i2 >> 1);
        }
        Object[] objArr3 = this.values;
        allocateArrays(i5);
        this.size--;
        if (i > 0) {
            System.arraycopy(iArr, 0, this.hashes, 0, i);
            System.arraycopy(objArr3, 0, this.values, 0, i);
        }
        int i6 = this.size;
        if (i < i6) {
            int i7 = i + 1;
            System.arraycopy(iArr, i7, this.hashes, i, i6 - i);
            System.arraycopy(objArr3, i7, this.values, i, this.size - i);
        }
    }

    @Override // java.util.Collection, java.util.Set
    public final int size() {
        return this.size;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean isEmpty() {
        return this.size <= 0;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override // java.util.Collection
    public final boolean add(E e) {
        int i;
        int i2;
        if (e == null) {
            i2 = indexOfNull();
            i = 0;
        } else {
            i = e.hashCode();
            i2 = findIndex(i, e);
        }
        // A match means the element is already present, so duplicates are rejected without any
        // change.
        if (i2 >= 0) {
            return false;
        }
        int i3 = ~i2;
        int i4 = this.size;
        int[] iArr = this.hashes;
        // Growth when full: under 4 goes to 4, 4 to 7 goes to 8, and 8 or more grows by half, so a
        // full set of 8 moves to 12.
        if (i4 >= iArr.length) {
            int i5 = 8;
            if (i4 >= 8) {
                i5 = (i4 >> 1) + i4;
            } else if (i4 < 4) {
                i5 = 4;
            }
            Object[] objArr = this.values;
            allocateArrays(i5);
            int[] iArr2 = this.hashes;
            if (iArr2.length > 0) {
                System.arraycopy(iArr, 0, iArr2, 0, iArr.length);
                System.arraycopy(objArr, 0, this.values, 0, objArr.length);
            }
            // The old arrays are recycled only after the copy; caching them earlier would let
            // another set take and overwrite them mid-copy.
            recycleArrays(iArr, objArr, this.size);
        }
        int i6 = this.size;
        // Opens a gap at the insertion point by shifting later entries one slot to the right,
        // which keeps the hashes sorted.
        if (i3 < i6) {
            int[] iArr3 = this.hashes;
            int i7 = i3 + 1;
            System.arraycopy(iArr3, i3, iArr3, i7, i6 - i3);
            Object[] objArr2 = this.values;
            System.arraycopy(objArr2, i3, objArr2, i7, this.size - i3);
        }
        this.hashes[i3] = i;
        this.values[i3] = e;
        this.size++;
        return true;
    }

    @Override // java.util.Collection
    public final boolean addAll(Collection<? extends E> collection) {
        int i = this.size;
        int size2 = collection.size() + i;
        int[] iArr = this.hashes;
        int length = iArr.length;
        boolean z = false;
        // Grows once to hold every incoming element before adding them one by one, which avoids
        // repeated growth; duplicates can leave spare capacity.
        if (length < size2) {
            Object[] objArr = this.values;
            allocateArrays(size2);
            int i2 = this.size;
            if (i2 > 0) {
                System.arraycopy(iArr, 0, this.hashes, 0, i2);
                System.arraycopy(objArr, 0, this.values, 0, this.size);
            }
            recycleArrays(iArr, objArr, this.size);
        }
        for (E e : collection) {
            z |= add(e);
        }
        return z;
    }

    @Override // java.util.Collection
    public final boolean containsAll(Collection<?> collection) {
        for (Object obj : collection) {
            if (!contains(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Collection
    public final boolean removeAll(Collection<?> collection) {
        boolean z = false;
        for (Object obj : collection) {
            z |= remove(obj);
        }
        return z;
    }

    @Override // java.util.Collection
    public final boolean retainAll(Collection<?> collection) {
        boolean z = false;
        // Walks backwards so removing an entry does not shift elements that are still to be
        // checked.
        for (int i = this.size - 1; i >= 0; i--) {
            if (!collection.contains(this.values[i])) {
                removeAt(i);
                z = true;
            }
        }
        return z;
    }
}
