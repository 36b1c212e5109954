/*
 * Declares an interface with no members, so implementing it adds no behaviour.
 */
package com.quatenia.studio;

public interface MarkerInterface {
}
