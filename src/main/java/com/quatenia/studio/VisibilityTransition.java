/*
 * Passes a transition resource id to ResultUtils; DEFAULT is a shared instance built with 28.
 */
package com.quatenia.studio;

public final class VisibilityTransition extends ResultUtils {
    public static final VisibilityTransition DEFAULT = new VisibilityTransition(28);

    public VisibilityTransition(int transitionResId) {
        super(transitionResId);
    }
}
