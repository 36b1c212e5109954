/*
 * An immutable holder for one CollapsingToolbarLayout reference, set once at construction.
 */
package com.quatenia.studio;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ToolbarHolder {
    public final CollapsingToolbarLayout toolbarLayout;

    public ToolbarHolder(final CollapsingToolbarLayout toolbarLayout) {
        this.toolbarLayout = toolbarLayout;
    }
}
