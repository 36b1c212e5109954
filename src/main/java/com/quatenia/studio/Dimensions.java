/*
 * Mutable width and height pair with public fields and no logic.
 */
package com.quatenia.studio;

public final class Dimensions {
   public int width;
   public int height;
}
