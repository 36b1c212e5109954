/*
 * Holds one shared constant, DEFAULT_TYPE, whose value is zero.
 */
package com.quatenia.studio;

public abstract class ConstantsBase extends NoContextResources {
    public static final int DEFAULT_TYPE = 0;
}
