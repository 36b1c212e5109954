/*
 * Static pass-throughs that read and write the content-change-type flags of an AccessibilityEvent,
 * so callers reach these platform methods through one class.
 */
package com.quatenia.studio;

import android.view.accessibility.AccessibilityEvent;

public abstract class AccessibilityEventHelper {
    public static int getContentChangeTypes(AccessibilityEvent accessibilityEvent) {
        return accessibilityEvent.getContentChangeTypes();
    }

    public static void setContentChangeTypes(AccessibilityEvent accessibilityEvent, int i) {
        accessibilityEvent.setContentChangeTypes(i);
    }
}
