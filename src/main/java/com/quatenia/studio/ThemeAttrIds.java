/*
 * Holds a shared, fixed array of ten int identifiers.
 */
package com.quatenia.studio;

public abstract class ThemeAttrIds {
    public static final int[] attrIds = {2130903904, 2130903905, 2130903906, 2130903907, 2130903908, 2130903909, 2130903910, 2130903911, 2130903912, 2130903913};
}
