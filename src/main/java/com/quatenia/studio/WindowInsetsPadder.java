/*
 * Adds the top system inset to a view's height and top padding, using basePaddingTop as the base
 * height and height as the base padding. Built with kind 3 the class holds a list instead, and
 * otherwise an array. Each method requires the Object field to hold the type it casts to.
 */
package com.quatenia.studio;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public final class WindowInsetsPadder implements InsetsListener {
    // Holds a list, an array or the target view, depending on how the instance was created.
    public Object windowFitSystemWindowsListeners;
    public int basePaddingTop;
    public int height;

    public WindowInsetsPadder(WindowInsetsPadder windowInsetsPadder) {
        this.basePaddingTop = windowInsetsPadder.basePaddingTop;
        this.height = windowInsetsPadder.height;
        // Requires the source to hold an ArrayList. The copy receives a read-only view of that
        // same list rather than a new list; since the view is not an ArrayList, calling addItem on
        // the copy throws ClassCastException.
        this.windowFitSystemWindowsListeners = Collections.unmodifiableList((ArrayList) windowInsetsPadder.windowFitSystemWindowsListeners);
    }

    public WindowInsetsPadder(int kind) {
        switch (kind) {
            case 3:
                this.windowFitSystemWindowsListeners = new ArrayList<>();
                this.basePaddingTop = 10000;
                this.height = 10000;
                return;
            default:
                this.windowFitSystemWindowsListeners = new WindowInsetsPadder[256];
                this.basePaddingTop = 0;
                this.height = 0;
                return;
        }
    }

    public void addItem(InsetsCallback insetsCallback) {
        ((ArrayList) this.windowFitSystemWindowsListeners).add(insetsCallback);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int basePaddingTop = insets.impl.getInsets(7).top;
        View view = (View) this.windowFitSystemWindowsListeners;
        int i = this.basePaddingTop;
        // A negative basePaddingTop leaves the height unchanged and alters only the padding. With
        // basePaddingTop 56, height 8 and inset 24, the layout height becomes 80 and the top
        // padding 32.
        if (i >= 0) {
            view.getLayoutParams().height = i + basePaddingTop;
            // Reassigning the changed layout params makes the view request a new layout.
            view.setLayoutParams(view.getLayoutParams());
        }
        view.setPadding(view.getPaddingLeft(), this.height + basePaddingTop, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }

    public WindowInsetsPadder() {}
}
