/*
 * Walks one of three sources with a shared position counter: a ReadOnlyList, an object array, or
 * the children of a ViewGroup, chosen by the kind code. hasNext compares the position with the
 * source's current size. next returns the element at the position and then advances it. remove
 * works only for view children.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator implements Iterator, MappedMarker {
    // 0: read-only list, 1: array, otherwise the children of a ViewGroup
    public final int kind;
    public final Object source;
    public int position;

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                {
                    if (!this.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    int index = this.position++;
                    return ((ReadOnlyList) this.source).get(index);
                }
            case 1:
                try {
                    return ((Object[]) this.source)[this.position++];
                } catch (ArrayIndexOutOfBoundsException exception) {
                    // Undo the increment so a failed call leaves the iterator where it was; at the
                    // end of a 3-element array the position goes back to 3, not 4.
                    this.position--;
                    throw new NoSuchElementException(exception.getMessage());
                }
            default:
                {
                    int index = this.position++;
                    ViewGroup viewGroup = (ViewGroup) this.source;
                    View view = viewGroup.getChildAt(index);
                    if (view != null) {
                        return view;
                    }
                    throw new IndexOutOfBoundsException();
                }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                // Step back to the child that next just returned and remove it. After next
                // returned child 2, the position goes from 3 to 2; the former child 3 slides into
                // index 2, so the following next returns it. A prior call to next is required.
                int index = --this.position;
                ViewGroup viewGroup = (ViewGroup) this.source;
                viewGroup.removeViewAt(index);
                return;
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.position < ((ReadOnlyList) this.source).getSize();
            case 1:
                return this.position < ((Object[]) this.source).length;
            default:
                // The child count is read fresh on each call, so children added or removed
                // elsewhere move the end.
                return this.position < ((ViewGroup) this.source).getChildCount();
        }
    }

    public ArrayIterator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    public ArrayIterator(Object[] array) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter(array, "array");
        this.source = array;
    }
}
