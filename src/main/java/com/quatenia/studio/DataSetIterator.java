/*
 * Iterates the values of a NodeGroup's sparse node array in slot order and can remove the node it
 * last returned. Removal detaches that node from its parent, marks its slot with the array's
 * DELETED sentinel and sets the garbage flag. The iterator keeps index and canRemove in step with
 * those changes.
 */
package com.quatenia.studio;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class DataSetIterator implements Iterator {
    /**
     * True only between a next() and the remove() that follows it, so each returned node can be
     * removed at most once.
     */
    public boolean canRemove;
    /**
     * Slot of the last returned node. It is -1 before the first next(), which is why hasNext tests
     * index + 1.
     */
    public int index;

    public final NodeGroup collection;

    public DataSetIterator(NodeGroup collection) {
        this.collection = collection;
        this.index = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.index + 1 < this.collection.nodes.size();
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.canRemove = true;
            SparseItemArray nodes = this.collection.nodes;
            int next = this.index + 1;
            this.index = next;
            return (Node) nodes.valueAt(next);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            NodeGroup collection = this.collection;
            ((Node) collection.nodes.valueAt(this.index)).parent = null;
            int index = this.index;
            SparseItemArray nodes = collection.nodes;
            Object[] values = nodes.values;
            Object value = values[index];
            Object deleted = SparseItemArray.DELETED;
            // Mark the slot as deleted; the array compacts itself later
            if (value != deleted) {
                values[index] = deleted;
                nodes.garbage = true;
            }
            // Steps back one so that the next call to next() visits this position again instead of
            // passing over it.
            this.index = index - 1;
            this.canRemove = false;
            return;
        }
        throw new IllegalStateException("You must call next() before you can remove an element");
    }
}
