/*
 * Declares an empty interface with no methods or constants.
 */
package com.quatenia.studio;

public interface Marker8 {
}
