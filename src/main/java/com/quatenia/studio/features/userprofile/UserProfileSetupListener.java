/*
 * Delays UserProfileDialog setup until the given ConstraintLayout is attached, then starts
 * UserProfileDialog$setup$5$1 in the view's lifecycle scope.
 */
package com.quatenia.studio.features.userprofile;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.LifecycleScopes;

public final class UserProfileSetupListener implements View.OnAttachStateChangeListener {

    public final ConstraintLayout container;

    public final UserProfileDialog dialog;

    public UserProfileSetupListener(ConstraintLayout constraintLayout, UserProfileDialog userProfileDialog) {
        this.container = constraintLayout;
        this.dialog = userProfileDialog;
    }

    // Runs the dialog setup once, as soon as the view is attached.
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The listener removes itself from container first, so reattaching the layout later does
        // not repeat setup; this only works if it was added to container.
        this.container.removeOnAttachStateChangeListener(this);
        kotlinx.coroutines.a.c(LifecycleScopes.forView(view), null, new UserProfileDialog$setup$5$1(this.dialog, null), 3);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        // Detaching neither undoes setup nor re-registers the listener.
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
