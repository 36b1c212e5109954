/*
 * Declares a final class with no fields or methods of its own.
 */
package com.quatenia.studio;

public final class EmptyMarker {
}
