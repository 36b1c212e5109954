/*
 * Interface with no members, used only as a type tag.
 */
package com.quatenia.studio;

public interface EmptyMarker {
}
