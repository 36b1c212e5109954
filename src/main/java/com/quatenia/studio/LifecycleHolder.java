/*
 * Marker interface that adds nothing to BaseHolder.
 */
package com.quatenia.studio;

public interface LifecycleHolder extends BaseHolder {
}
