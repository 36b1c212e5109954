/*
 * One-shot attach listener. The first time the view attaches, it unregisters itself from the
 * layout and launches MenuDialogOnCreateTask for the menu dialog helper. This runs in the
 * lifecycle scope LifecycleScopes gives for the attached view. Detaching does nothing.
 */
package com.quatenia.studio.features.editor;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.LifecycleScopes;

public final class WidgetsAttachListener implements View.OnAttachStateChangeListener {
    public final ConstraintLayout layout;
    public final WigdetsMenuDialog menuDialogHelper;

    public WidgetsAttachListener(ConstraintLayout constraintLayout, WigdetsMenuDialog widgetsMenuDialog) {
        this.layout = constraintLayout;
        this.menuDialogHelper = widgetsMenuDialog;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Unregistering before launching ensures the task runs only once, even if the layout is
        // detached and attached again.
        this.layout.removeOnAttachStateChangeListener(this);
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(view), null, new MenuDialogOnCreateTask(this.menuDialogHelper, null), 3);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
