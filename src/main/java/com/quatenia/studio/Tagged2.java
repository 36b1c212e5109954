/*
 * Pairs a Label tag with a value of any type; toString shows only the tag, never the value.
 */
package com.quatenia.studio;

public final class Tagged2<T> {
    public final Label tag;
    public final Object value;

    public Tagged2(Label label, Object obj) {
        this.tag = label;
        this.value = obj;
    }

    @Override
    public final String toString() {
        return this.tag.toString();
    }
}
