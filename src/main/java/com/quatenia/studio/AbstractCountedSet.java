/*
 * A Set base class whose size() always returns the subclass's count() result.
 */
package com.quatenia.studio;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractCountedSet extends AbstractSet implements Set, CollectionMarker {

    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
