/*
 * Abstract type that adds no members of its own to AbstractErrorCallback.
 */
package com.quatenia.studio;

public abstract class FlowBase extends AbstractErrorCallback {
}
