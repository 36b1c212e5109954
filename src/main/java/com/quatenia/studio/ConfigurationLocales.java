/*
 * Static helper that reads the LocaleList from a Configuration through getLocales.
 */
package com.quatenia.studio;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class ConfigurationLocales {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }
}
