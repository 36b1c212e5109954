package com.quatenia.studio;

/**
 * Subclass of ViewFinder exposed as a single, eagerly created INSTANCE.
 */
public final class SharedInstance extends ViewFinder {
   public static final SharedInstance INSTANCE = new SharedInstance();
}
