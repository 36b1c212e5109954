package com.quatenia.studio;

/**
 * Passes the bytes-per-sample count unchanged to SizedBase.
 */
public final class SizedBuffer extends SizedBase {
   public SizedBuffer(int BytesPerSample) {
      super(BytesPerSample);
   }
}
