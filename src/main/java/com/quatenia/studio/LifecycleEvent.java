package com.quatenia.studio;

/**
 * An application lifecycle event handed from the MRGS service to its modules.
 */
public class LifecycleEvent {
}
