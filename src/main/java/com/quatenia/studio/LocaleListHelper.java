/*
 * Static pass-throughs: one applies a LocaleList to a TextView, the other builds a LocaleList from
 * a comma-separated string of language tags.
 */
package com.quatenia.studio;

import android.os.LocaleList;
import android.widget.TextView;

public abstract class LocaleListHelper {
    public static void setTextLocales(TextView textView, LocaleList localeList) {
        textView.setTextLocales(localeList);
    }

    public static LocaleList toLocaleList(String str) {
        return LocaleList.forLanguageTags(str);
    }
}
