/*
 * Combines PositionEvents and EventFlow into one interface without adding members.
 */
package com.quatenia.studio;

public interface ServiceCallbacks extends PositionEvents, EventFlow {
}
