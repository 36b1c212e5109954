/*
 * Waits for the first attach of the host overlay, then removes this listener and starts
 * ErrorSnackController$1$1 in the lifecycle scope of the controller overlay; detaching does
 * nothing.
 */
package com.quatenia.studio.features;

import android.view.View;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.LifecycleScopes;

public final class ErrorSnackAttachListener implements View.OnAttachStateChangeListener {
    public final BroadcastErrorOverlay controller;
    public final BroadcastErrorOverlay host;

    public ErrorSnackAttachListener(BroadcastErrorOverlay broadcastErrorOverlay, BroadcastErrorOverlay broadcastErrorOverlay2) {
        this.host = broadcastErrorOverlay;
        this.controller = broadcastErrorOverlay2;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Removing itself before the launch makes the coroutine start once, not again on every
        // later re-attach.
        this.host.removeOnAttachStateChangeListener(this);
        BroadcastErrorOverlay host2 = this.controller;
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new ErrorSnackController$1$1(host2, null), 3);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
