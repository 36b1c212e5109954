/*
 * Holds auto-size settings for a TextView: mode, minimum and maximum size, step size, and preset
 * sizes. It also offers a helper that cleans up preset-size arrays. The constructor starts with
 * auto-size off and picks an implementation by platform level.
 */
package com.quatenia.studio;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public final class TextAutoSizer {
   public boolean autoSizeEnabled;
   public int[] presetSizes;
   public final Context context;
   public float granularity;
   public float maxTextSize;
   public float minTextSize;
   public int autoSizeMode;
   public final TextView textView;

   static {
      new RectF();
      new ConcurrentHashMap();
      new ConcurrentHashMap();
   }

   public TextAutoSizer(TextView textView) {
      this.autoSizeMode = 0;
      // The sizes start at -1, and the presets start as an empty array.
      this.minTextSize = -1.0f;
      this.maxTextSize = -1.0f;
      this.granularity = -1.0f;
      this.presetSizes = new int[0];
      this.autoSizeEnabled = false;
      this.textView = textView;
      this.context = textView.getContext();
      // AutoSizeImplApi29 is built on API 29 and later, and AutoSizeImpl otherwise.
      if (Build.VERSION.SDK_INT >= 29) {
         new AutoSizeImplApi29();
      } else {
         new AutoSizeImpl();
      }
   }

   // Sorts in place; returns the input itself if nothing had to be dropped.
   public static int[] removeDuplicatesAndNonPositive(int[] sizes) {
      // Example: [5, 0, 3, 5] sorts to [0, 3, 5, 5] and keeps [3, 5]. The count differs from 4, so
      // a new array [3, 5] is returned.
      int length = sizes.length;
      if (length == 0) {
         return sizes;
      }
      Arrays.sort(sizes);
      ArrayList unique = new ArrayList();
      for (int i = 0; i < length; i++) {
         int size = sizes[i];
         // Binary search on the list works because values are added in ascending order.
         if (size > 0 && Collections.binarySearch(unique, Integer.valueOf(size)) < 0) {
            unique.add(Integer.valueOf(size));
         }
      }
      if (length == unique.size()) {
         return sizes;
      }
      int[] result = new int[unique.size()];
      for (int i = 0; i < result.length; i++) {
         result[i] = ((Integer) unique.get(i)).intValue();
      }
      return result;
   }

   public final boolean isNotEditText() {
      return !(this.textView instanceof AppCompatEditText);
   }
}
