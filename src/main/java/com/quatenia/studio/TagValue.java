/*
 * Holds a single string name.
 */
package com.quatenia.studio;

public final class TagValue {
    public final String name;

    public TagValue(String str) {
        this.name = str;
    }
}
