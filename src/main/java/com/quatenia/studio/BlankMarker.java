/*
 * Declares another empty marker interface that carries no methods or behaviour.
 */
package com.quatenia.studio;

public interface BlankMarker {
}
