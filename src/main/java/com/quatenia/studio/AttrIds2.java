/*
 * Holds three one-element int arrays of attribute resource ids as shared constants.
 */
package com.quatenia.studio;

public abstract class AttrIds2 {

    public static final int[] ANDROID_ATTRS = { 16842755 };

    public static final int[] ANDROID_DARK_ATTRS = { 16842755 };

    public static final int[] APP_ATTRS = { 2130903347 };

}
