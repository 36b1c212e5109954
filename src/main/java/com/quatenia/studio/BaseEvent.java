/*
 * Declares an empty abstract base type with no state or behaviour.
 */
package com.quatenia.studio;

public abstract class BaseEvent {}
