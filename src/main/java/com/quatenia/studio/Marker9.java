package com.quatenia.studio;

/**
 * Marker interface with no members.
 */
public interface Marker9 {}
