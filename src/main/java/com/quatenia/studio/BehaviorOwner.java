/*
 * Contract for objects that expose their LayoutBehavior through getBehavior().
 */
package com.quatenia.studio;

public interface BehaviorOwner {
    LayoutBehavior getBehavior();
}
