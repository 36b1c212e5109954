/*
 * Iterates a MapBuilder by slot index, returning for each slot either an entry view or an element
 * of one of the map's arrays, chosen by type. The index field points at the next slot to read and
 * lastIndex at the slot just returned; initNext runs after each step and once in the constructor,
 * so the first call to next already sees a prepared index.
 */
package com.quatenia.studio;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.builders.MapBuilder;

public final class MapBuilderIterator extends MapIteratorBase implements Iterator, MutableIteratorMarker {
    // 0 yields entries, any other value yields elements of the map's backing arrays
    public final int type;

    public MapBuilderIterator(MapBuilder map, int type) {
        super();
        this.type = type;
        Fo.p(map, "map");
        this.map = map;
        // -1 means no element has been returned yet.
        this.lastIndex = -1;
        initNext();
    }

    @Override
    public final Object next() {
        Object element;
        switch (this.type) {
            case 0:
                int i = this.index;
                Object obj = this.map;
                // Once index reaches the bound from MapBuilder.b, next throws
                // NoSuchElementException.
                if (i >= MapBuilder.b((MapBuilder) obj)) {
                    throw new NoSuchElementException();
                }
                this.index = i + 1;
                // Each branch records the returned slot in lastIndex before initNext moves the
                // index on.
                this.lastIndex = i;
                MapEntryView entry = new MapEntryView((MapBuilder) obj, i);
                initNext();
                return entry;
            case 1:
                int i2 = this.index;
                Object obj2 = this.map;
                if (i2 >= MapBuilder.b((MapBuilder) obj2)) {
                    throw new NoSuchElementException();
                }
                this.index = i2 + 1;
                this.lastIndex = i2;
                MapBuilder mapBuilder = (MapBuilder) obj2;
                // Type 1 reads the slot from the array returned by MapBuilder.a.
                element = MapBuilder.a(mapBuilder)[i2];
                initNext();
                return element;
            default:
                int i3 = this.index;
                MapBuilder mapBuilder2 = (MapBuilder) this.map;
                if (i3 >= MapBuilder.b(mapBuilder2)) {
                    throw new NoSuchElementException();
                }
                this.index = i3 + 1;
                this.lastIndex = i3;
                // Other types read from the array returned by MapBuilder.d, which Fo.m checks
                // before it is indexed by lastIndex.
                Object[] keys = MapBuilder.d(mapBuilder2);
                Fo.m(keys);
                element = keys[this.lastIndex];
                initNext();
                return element;
        }
    }
}
