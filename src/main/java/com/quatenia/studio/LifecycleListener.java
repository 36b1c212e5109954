/*
 * Lifecycle callbacks with empty default bodies, so implementers override only the events they
 * need. onStop is the only one without an owner.
 */
package com.quatenia.studio;

public interface LifecycleListener extends LayoutProvider
{
    default void onStart(final LifecycleHost owner) {
    }
    
    default void onResume(final LifecycleHost owner) {
    }
    
    default void onPause(final LifecycleHost owner) {
    }
    
    default void onStop() {
    }
    
    default void onDestroy(final LifecycleHost owner) {
    }
}
