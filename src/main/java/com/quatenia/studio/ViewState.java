/*
 * Mutable holder for three flags and an int mode, all starting false or 0.
 */
package com.quatenia.studio;

public final class ViewState {
    public boolean scrollable;

    public boolean animating;

    public boolean dirty;

    public int mode = 0;
}
