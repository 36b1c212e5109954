/*
 * Mutable holder for one int that starts at zero unless given a value.
 */
package com.quatenia.studio;

public final class IntBox {
   public IntBox(int value) {
      this.value = value;
   }

   public int value;

   public IntBox() {
      this(0);
   }
}
