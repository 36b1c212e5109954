package com.quatenia.studio;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding of fullscreen_container_dialog: an app bar with its toolbar over a container for
 * the dialog's content. kind tells which of the layouts of this shape it was made for.
 */
public final class ScheduledListBinding {
    public final ConstraintLayout root;
    public final AppBarLayout appBar;
    public final FrameLayout container;
    public final Toolbar toolBar;
    public final int kind;

    public ScheduledListBinding(ConstraintLayout root, AppBarLayout appBar, FrameLayout container, Toolbar toolBar, int kind) {
        this.root = root;
        this.appBar = appBar;
        this.container = container;
        this.toolBar = toolBar;
        this.kind = kind;
    }

    public final View getRoot() {
        return this.root;
    }
}
