package com.quatenia.studio;

/**
 * Contract that reports whether something is enabled and whether it is visible.
 */
public interface Toggleable {
   boolean isEnabled();

   boolean isVisible();
}
