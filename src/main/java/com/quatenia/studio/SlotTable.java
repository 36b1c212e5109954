/*
 * Holds two parallel arrays of the same capacity, with every slot null at first. A negative
 * capacity throws NegativeArraySizeException.
 */
package com.quatenia.studio;

public final class SlotTable {
        public final Object[] values;
        public final SlotObserver[]   observers;

        public SlotTable(CoroutineScopeHolder holder, int capacity) {
            values = new Object[capacity];
            observers = new SlotObserver[capacity];
        }
    }
