/*
 * Abstract base type with no members; subclasses inherit only what Object provides.
 */
package com.quatenia.studio;

public abstract class EmptyBase {}
