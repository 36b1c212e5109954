package com.quatenia.studio;

/**
 * Something that takes application lifecycle events from the MRGS service.
 */
public interface LifecycleEventTarget {
    void dispatchToModules(LifecycleEvent event);
}
