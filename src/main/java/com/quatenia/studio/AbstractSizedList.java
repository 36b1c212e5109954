/*
 * Bridges AbstractList to subclasses: size() and remove(int) are final and forward to the abstract
 * getSize and removeAt, which subclasses supply instead.
 */
package com.quatenia.studio;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractSizedList extends AbstractList<Object> implements List<Object>, IndexedSource {
    public abstract int getSize();

    public abstract Object removeAt(int i);

    @Override
    public final Object remove(int i) {
        return removeAt(i);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
