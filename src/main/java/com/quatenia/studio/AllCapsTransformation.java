/*
 * Shows text upper-cased with the public locale field while the stored text stays as typed; focus
 * changes are ignored.
 */
package com.quatenia.studio;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformation implements TransformationMethod {

  public Locale locale;

  @Override
  public CharSequence getTransformation(CharSequence source, View view) {
    // A null source stays null instead of becoming text.
    return (source != null) ? source.toString().toUpperCase(locale) : null;
  }

  @Override
  public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
      Rect previouslyFocusedRect) {
  }
}
