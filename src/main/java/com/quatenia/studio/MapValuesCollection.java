/*
 * Live values view over a Kotlin MapBuilder: size, emptiness, lookups, iteration, clear and
 * removals all act on the backing map, so changes show through both ways. add and addAll always
 * throw UnsupportedOperationException.
 */
package com.quatenia.studio;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.builders.MapBuilder;

public final class MapValuesCollection extends AbstractCollection<Object> implements Collection<Object>, MappedMarker {
    public final MapBuilder backing;

    public MapValuesCollection(MapBuilder backing) {
        RuntimeChecks.checkParameterNotNull(backing, "backing");
        this.backing = backing;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends Object> collection) {
        RuntimeChecks.checkParameterNotNull(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Clears the whole map, keys included.
        this.backing.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.backing.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final Iterator<Object> iterator() {
        MapBuilder mapBuilder = this.backing;
        mapBuilder.getClass();
        return new MapBuilderIterator(mapBuilder, 2);
    }

    @Override
    public final boolean remove(Object obj) {
        MapBuilder mapBuilder = this.backing;
        mapBuilder.h();
        // Removes one entry, the one at the index m returns, and returns false without change when
        // that index is negative.
        int index = mapBuilder.m(obj);
        if (index < 0) {
            return false;
        }
        mapBuilder.r(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection<? extends Object> collection) {
        RuntimeChecks.checkParameterNotNull(collection, "elements");
        this.backing.h();
        // h is called first; the inherited bulk removal then walks this view's iterator and
        // removes matching values through it.
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection<? extends Object> collection) {
        RuntimeChecks.checkParameterNotNull(collection, "elements");
        this.backing.h();
        return super.retainAll(collection);
    }

    @Override
    public final int size() {
        return this.backing.size();
    }
}
