/*
 * Exposes the entries of a MapBuilder as a Set view: size, emptiness, clear, lookups, removals and
 * iteration all go to the backing map, while adding entries is refused. The other bulk operations
 * come from AbstractCountedSet, and removeAll and retainAll first call h() on the map.
 */
package com.quatenia.studio;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.builders.MapBuilder;

public final class BuilderEntrySet extends AbstractCountedSet {

    public final MapBuilder backing;

    public BuilderEntrySet(MapBuilder backing) {
        NullChecks.checkParameter(backing, "backing");
        this.backing = backing;
    }

    @Override
    public final boolean add(Object element) {
        // Adding is not supported: a non-entry fails the cast with ClassCastException, and any
        // entry is null-checked and then rejected with UnsupportedOperationException.
        NullChecks.checkParameter((Map.Entry) element, "element");
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection elements) {
        NullChecks.checkParameter(elements, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public final int count() {
        return this.backing.size();
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        // Anything that is not a Map.Entry, including null, gives false without touching the map.
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        NullChecks.checkParameter(entry, "element");
        return this.backing.j(entry);
    }

    @Override
    public final boolean containsAll(Collection elements) {
        NullChecks.checkParameter(elements, "elements");
        return this.backing.i(elements);
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        MapBuilder mapBuilder = this.backing;
        mapBuilder.getClass();
        // Each call returns a new MapBuilderIterator over the backing map, starting at index 0.
        return new MapBuilderIterator(mapBuilder, 0);
    }

    @Override
    public final boolean remove(Object obj) {
        // As in contains, null and non-entries give false; otherwise the result comes from the
        // backing map's q.
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        NullChecks.checkParameter(entry, "element");
        return this.backing.q(entry);
    }

    @Override
    public final boolean removeAll(Collection elements) {
        NullChecks.checkParameter(elements, "elements");
        this.backing.h();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        NullChecks.checkParameter(elements, "elements");
        this.backing.h();
        return super.retainAll(elements);
    }
}
