/*
 * Returns a locale's layout direction, left-to-right or right-to-left, using TextUtils.
 */
package com.quatenia.studio;

import android.text.TextUtils;

import java.util.Locale;

public abstract class LocaleUtils {
  public static int getLayoutDirection(Locale locale){
    return TextUtils.getLayoutDirectionFromLocale(locale);
  }
}
