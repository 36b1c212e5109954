/*
 * Gives IndexedValue a final concrete type and passes the int straight to its constructor.
 */
package com.quatenia.studio;

public final class IntWrapper extends IndexedValue {
    public IntWrapper(int value) {
        super(value);
    }
}
