/*
 * Abstract cursor over an indexed value, with a static helper that moves it forward by one.
 */
package com.quatenia.studio;

public abstract class Cursor2 {
    public abstract int getIndex();

    public abstract Object getValue();

    public abstract void setIndex(int currentIndex);

    /**
     * Reads the index and writes it back plus one, so a cursor at 4 moves to 5; it does not check
     * any upper bound.
     */
    public static void increment(Cursor2 cursor) {
        cursor.setIndex(cursor.getIndex() + 1);
    }
}
