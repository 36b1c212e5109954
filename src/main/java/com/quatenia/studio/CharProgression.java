/*
 * A run of chars from a start char to a computed last char with a fixed step of one; iteration is
 * handed to a new CharProgressionIterator on each call.
 */
package com.quatenia.studio;

import java.util.Iterator;

public abstract class CharProgression implements Iterable, MappedMarker {
    public final char first;
    public final char last;
    public final int step;

    public CharProgression(char start, char endInclusive) {
        this.first = start;
        // The last element is not endInclusive copied directly; it is derived by
        // StringUtils.progressionLastElement with step 1.
        this.last = (char) StringUtils.progressionLastElement(start, endInclusive, 1);
        this.step = 1;
    }

    @Override
    public final Iterator iterator() {
        return new CharProgressionIterator(this.first, this.last, this.step);
    }
}
