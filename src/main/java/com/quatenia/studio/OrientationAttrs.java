/*
 * Holds a one-element attribute array for styled-attribute lookups; index 0 reads the orientation
 * attribute.
 */
package com.quatenia.studio;

public abstract class OrientationAttrs {
   public static final int[] ORIENTATION_ATTRS = new int[]{android.R.attr.orientation};
}
