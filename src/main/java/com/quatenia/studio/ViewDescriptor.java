/*
 * Immutable holder that pairs an androidx.appcompat.widget.d with a WidgetState and an int mode;
 * it has no behavior of its own.
 */
package com.quatenia.studio;

public final class ViewDescriptor {
    public final androidx.appcompat.widget.d widget;
    public final WidgetState state;
    public final int mode;

    public ViewDescriptor(androidx.appcompat.widget.d widget, WidgetState state, int mode) {
        this.widget = widget;
        this.state = state;
        this.mode = mode;
    }
}
