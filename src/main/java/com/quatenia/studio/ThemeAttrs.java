/*
 * Holds a single-entry array of attribute resource ids for shared use.
 */
package com.quatenia.studio;

public abstract class ThemeAttrs {
    public static final int[] ATTRS = new int[] { 2130903389 };
}
