/*
 * A Writer that sends text to the debug log under the FragmentManager tag, one log entry per line.
 */
package com.quatenia.studio;

import android.util.Log;

import java.io.Writer;

public final class FragmentLogWriter extends Writer {

   public final String tag;
   /**
    * Holds the line being written until a newline, flush or close arrives.
    */
   public final StringBuilder buffer = new StringBuilder(128);

   public FragmentLogWriter() {
      tag = "FragmentManager";
   }

   /**
    * An empty buffer writes nothing, so two newlines in a row never produce a blank log entry.
    */
   public final void flushBuffer() {
      if (buffer.length() > 0) {
         Log.d(tag, buffer.toString());
         buffer.delete(0, buffer.length());
      }
   }

   @Override
   public final void close() {
      // Any text left without a trailing newline is logged here, so it isn't lost.
      flushBuffer();
   }

   @Override
   public final void flush() {
      flushBuffer();
   }

   // Writes one log line per newline; other characters are buffered.
   @Override
   public final void write(char[] chars, int offset, int count) {
      for (int index = 0; index < count; index++) {
         char c = chars[offset + index];
         if (c == '\n') {
            flushBuffer();
         } else {
            buffer.append(c);
         }
      }
   }
}
