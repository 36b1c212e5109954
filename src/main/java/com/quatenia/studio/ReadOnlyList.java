/*
 * Read-only List base. Its positional mutators throw UnsupportedOperationException, and its
 * queries are built on iteration: equals, hashCode and indexOf walk iterator(), while lastIndexOf
 * walks a list iterator backwards from size(). iterator(), both listIterator overloads and subList
 * each pass this instance to the object they return.
 */
package com.quatenia.studio;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.AbstractCollection;

public abstract class ReadOnlyList extends AbstractCollection implements List {
    @Override // java.util.List
    public final void add(int index, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Collection, java.util.List
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // A List of any class can be equal, as the List equality contract requires.
        if (!(obj instanceof List)) {
            return false;
        }
        Collection other = (Collection) obj;
        Intrinsics.p(other, "other");
        // Sizes are compared first, so the lockstep loop below can call otherIterator.next()
        // without running past the end. The loop returns true once this list runs out, and false
        // at the first pair for which Intrinsics.g returns false.
        if (size() == other.size()) {
            Iterator otherIterator = other.iterator();
            Iterator it = iterator();
            do {
                if (!it.hasNext()) {
                    return true;
                }
            } while (Intrinsics.g(it.next(), otherIterator.next()));
        }
        return false;
    }

    @Override // java.util.Collection, java.util.List
    public final int hashCode() {
        Iterator it = iterator();
        int hash = 1;
        while (it.hasNext()) {
            Object next = it.next();
            // Follows the List hash formula: 31 times the running hash plus each element's hash,
            // with null counting as 0. For example, elements [a, null] give (31 + hash(a)) * 31.
            int scaled = hash * 31;
            int elementHash = 0;
            if (next != null) {
                elementHash = next.hashCode();
            }
            hash = scaled + elementHash;
        }
        return hash;
    }

    @Override // java.util.List
    public int indexOf(Object obj) {
        Iterator it = iterator();
        int index = 0;
        while (it.hasNext()) {
            if (Intrinsics.g(it.next(), obj)) {
                return index;
            }
            // Positions are counted during iteration, so the first match wins, and -1 means
            // nothing matched.
            index++;
        }
        return -1;
    }

    @Override // java.util.Collection, java.util.List, java.lang.Iterable
    public final Iterator iterator() {
        return new ArrayIterator(this, 0);
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override // java.util.List
    public final Object remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final Object set(int index, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final ListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    @Override // java.util.List
    public final List subList(int fromIndex, int toIndex) {
        return new SubList(this, fromIndex, toIndex);
    }

    @Override // java.util.List
    public int lastIndexOf(Object obj) {
        // Starts at size(), the position just after the last element, and walks backwards. By the
        // ListIterator contract, once previous() returns the match, nextIndex() is that element's
        // index: a match at position 2 leaves nextIndex() at 2.
        ListIterator listIterator = listIterator(size());
        while (listIterator.hasPrevious()) {
            if (Intrinsics.g(listIterator.previous(), obj)) {
                return listIterator.nextIndex();
            }
        }
        return -1;
    }
}
