/*
 * Accepts a file name only when it fully matches the pattern in s.a, ignoring the directory.
 */
package com.quatenia.studio;

import java.io.File;
import java.io.FilenameFilter;

public final class AssetPackFilter implements FilenameFilter {
  @Override
  public final boolean accept(File file, String str) {
    return com.google.android.play.core.assetpacks.s.a.matcher(str).matches();
  }
}
