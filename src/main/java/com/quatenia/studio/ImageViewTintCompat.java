/*
 * Static pass-throughs that read and set an ImageView's image tint list and tint blend mode.
 */
package com.quatenia.studio;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

public abstract class ImageViewTintCompat {
   public static ColorStateList getTintList(ImageView imageView) {
      return imageView.getImageTintList();
   }

   public static PorterDuff.Mode getTintMode(ImageView imageView) {
      return imageView.getImageTintMode();
   }

   public static void setTintList(ImageView imageView, ColorStateList colorStateList) {
      imageView.setImageTintList(colorStateList);
   }

   public static void setTintMode(ImageView imageView, PorterDuff.Mode mode) {
      imageView.setImageTintMode(mode);
   }
}
