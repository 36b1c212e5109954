package com.quatenia.studio;

/**
 * A marker interface: the App, MainActivity and LifecycleListener carry it; it declares nothing.
 */
public interface LayoutProvider {
}
