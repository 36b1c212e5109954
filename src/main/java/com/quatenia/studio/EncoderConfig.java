/*
 * Mutable bundle of video encoding settings and a format holder.
 */
package com.quatenia.studio;

public final class EncoderConfig {
   public int bitRate;
   public int width;
   public int height;
   public int frameRate;
   public ItemViewHolder format;
}
