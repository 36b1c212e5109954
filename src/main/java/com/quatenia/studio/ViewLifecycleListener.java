/*
 * Combines CoroutineScope and ViewLifecycleOwner and adds no members of its own.
 */
package com.quatenia.studio;

public interface ViewLifecycleListener extends CoroutineScope, ViewLifecycleOwner {
}
