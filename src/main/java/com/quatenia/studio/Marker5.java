/*
 * Declares no members; implementing it adds only the type.
 */
package com.quatenia.studio;

public interface Marker5 {}
