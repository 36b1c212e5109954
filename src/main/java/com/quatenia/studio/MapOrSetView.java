/*
 * Adapts either an ArrayMap or an ObjectArraySet to the MapCollections contract, so one set of
 * collection views can sit over both. Every method switches on the mode fixed at construction. For
 * the set, an element serves as both key and value. Operations that only make sense for a map
 * throw UnsupportedOperationException.
 */
package com.quatenia.studio;

import java.util.Map;

public final class MapOrSetView extends MapCollections {
    // 0: delegate is an ArrayMap, otherwise an ObjectArraySet
    public final int mode;
    public final Object delegate;

    @Override
    public final int getSize() {
        switch (this.mode) {
            case 0:
                return ((ArrayMap) this.delegate).size;
            default:
                return ((ObjectArraySet) this.delegate).size;
        }
    }

    @Override
    public final int indexOfKey(Object key) {
        switch (this.mode) {
            case 0:
                return ((ArrayMap) this.delegate).indexOfKey(key);
            default:
                return ((ObjectArraySet) this.delegate).indexOf(key);
        }
    }

    @Override
    public final int indexOfValue(Object key) {
        switch (this.mode) {
            case 0:
                return ((ArrayMap) this.delegate).indexOfValue(key);
            default:
                // A set element is its own value, so looking up a value is the same search as
                // looking up a key.
                return ((ObjectArraySet) this.delegate).indexOf(key);
        }
    }

    @Override
    public final Object getEntry(int element, int colIndex) {
        switch (this.mode) {
            case 0:
                // ArrayMap keeps keys and values interleaved in one array, with the key at 2i and
                // the value at 2i+1; element 3 with colIndex 1 reads slot 7. The set ignores
                // colIndex.
                return ((ArrayMap) this.delegate).array[(element << 1) + colIndex];
            default:
                return ((ObjectArraySet) this.delegate).values[element];
        }
    }

    @Override
    public final void put(Object key, Object value) {
        switch (this.mode) {
            case 0:
                ((ArrayMap) this.delegate).put(key, value);
                break;
            // The set holds no values, so value is dropped and only key is added.
            default:
                ((ObjectArraySet) this.delegate).add(key);
        }
    }

    @Override
    public final void removeAt(int element) {
        switch (this.mode) {
            case 0:
                ((ArrayMap) this.delegate).removeAt(element);
                break;
            default:
                ((ObjectArraySet) this.delegate).removeAt(element);
        }
    }

    @Override
    public final Object setValue(int index, Object value) {
        switch (this.mode) {
            case 0:
                ArrayMap map = (ArrayMap) this.delegate;
                // Writes the value slot directly and leaves the key and the map's size untouched;
                // index 2 targets slot 5.
                int valueIndex = (index << 1) + 1;
                Object[] array = map.array;
                Object old = array[valueIndex];
                array[valueIndex] = value;
                return old;
            default:
                throw new UnsupportedOperationException("not a map");
        }
    }

    @Override
    public final void clear() {
        switch (this.mode) {
            case 0:
                ((ArrayMap) this.delegate).clear();
                break;
            default:
                ((ObjectArraySet) this.delegate).clear();
        }
    }

    @Override
    public final Map getMap() {
        switch (this.mode) {
            case 0:
                return (ArrayMap) this.delegate;
            default:
                // Only the map mode can expose itself as a Map.
                throw new UnsupportedOperationException("not a map");
        }
    }

    public MapOrSetView(Object delegate, int mode) {
        super(0, 0);
        this.mode = mode;
        this.delegate = delegate;
    }
}
