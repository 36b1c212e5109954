/*
 * Holds a constant zero and builds an empty Locale once at class load.
 */
package com.quatenia.studio;

import java.util.Locale;

public abstract class LocaleDefaults {
    public static final int value;

    static {
        value = 0;
        new Locale("", "");
    }
}
