/*
 * Adds and removes a TouchListener on an AccessibilityManager by wrapping it in a new
 * TouchExplorationListener on each call, and returns the manager's boolean result.
 */
package com.quatenia.studio;

import android.view.accessibility.AccessibilityManager;

public abstract class TouchExplorationListeners {

    public static boolean addTouchExplorationListener(AccessibilityManager accessibilityManager, TouchListener touchListener) {
        // The wrapper is created here and this class keeps no reference to it.
        return accessibilityManager.addTouchExplorationStateChangeListener(new TouchExplorationListener(touchListener));
    }

    public static boolean removeTouchExplorationListener(AccessibilityManager accessibilityManager, TouchListener touchListener) {
        return accessibilityManager.removeTouchExplorationStateChangeListener(new TouchExplorationListener(touchListener));
    }
}
