/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.quatenia.studio;

public interface ExtraMarker {

}
