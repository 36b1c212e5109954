/*
 * Single-method mapping from one object to another, with no type constraint at this level.
 */
package com.quatenia.studio;

public interface Converter2
{
    Object convert(final Object value);
}
