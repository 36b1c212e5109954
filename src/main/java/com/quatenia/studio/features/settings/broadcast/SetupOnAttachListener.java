/*
 * Waits until the settings dialog's scroll view is attached to a window, then launches
 * AppSettingsDialog$setup$2$1 for the dialog in the lifecycle scope found for that view.
 */
package com.quatenia.studio.features.settings.broadcast;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.LifecycleScopes;

public final class SetupOnAttachListener implements View.OnAttachStateChangeListener {

    public final NestedScrollView scrollView;

    public final AppSettingsDialog dialog;

    public SetupOnAttachListener(NestedScrollView nestedScrollView, AppSettingsDialog appSettingsDialog) {
        this.scrollView = nestedScrollView;
        this.dialog = appSettingsDialog;
    }

    // Runs the dialog setup once, as soon as the view is attached.
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Unregistering before the launch keeps a later reattach from starting setup a second
        // time; the removal targets scrollView, so the listener must be registered there.
        this.scrollView.removeOnAttachStateChangeListener(this);
        kotlinx.coroutines.a.c(LifecycleScopes.forView(view), null, new AppSettingsDialog$setup$2$1(this.dialog, null), 3);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
