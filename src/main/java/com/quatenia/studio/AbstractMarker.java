/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.quatenia.studio;

public abstract class AbstractMarker
{
}
