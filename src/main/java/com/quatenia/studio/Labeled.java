/*
 * Declares a single method through which an implementing object exposes its String label.
 */
package com.quatenia.studio;

public interface Labeled {
    String getLabel();
}
