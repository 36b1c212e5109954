/*
 * Mutable grouping of a view with its tag, snapshot, window id and transition; every field starts
 * null.
 */
package com.quatenia.studio;

import android.view.View;

public final class ViewEntry {
    public View view;
    public String tag;
    public TransitionSnapshot values;
    public WindowIdHolder windowId;
    public ViewTransition transition;

    public ViewEntry() {}
}
