/*
 * Marker interface that adds nothing to DisposableMarker itself.
 */
package com.quatenia.studio;

public interface ExtendedMarker extends DisposableMarker {

}
