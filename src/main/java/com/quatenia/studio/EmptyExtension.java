/*
 * Declares a marker interface that adds no members beyond those of Sentinel.
 */
package com.quatenia.studio;

public interface EmptyExtension extends Sentinel {}
