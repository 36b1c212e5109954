/*
 * Two-step converter: accepts tests an input and convert transforms it.
 */
package com.quatenia.studio;

public interface ValueConverter {
    boolean accepts(Object data);

    Object convert(Object data);
}
