/*
 * One-shot attach listener. The first time the watched view is attached to a window, it
 * unregisters itself and launches the OverlayButton$2$1 coroutine in the button's lifecycle scope.
 * Detaching does nothing.
 */
package com.quatenia.studio.core.component.service;

import android.view.View;

import com.quatenia.studio.LifecycleScopes;
import com.quatenia.studio.Utils;

public final class OverlayButtonAttachListener implements View.OnAttachStateChangeListener {
    public final OverlayButton overlayButton;
    public final OverlayButton view;

    /**
     * The argument order is swapped: the first argument is the view the listener removes itself
     * from, and the second is the button whose scope runs the coroutine.
     */
    public OverlayButtonAttachListener(OverlayButton overlayButton, OverlayButton overlayButton2) {
        this.view = overlayButton;
        this.overlayButton = overlayButton2;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        Utils.checkNotNullParameter(view, "view");
        // Removing the listener first means that any later re-attach launches no second coroutine.
        this.view.removeOnAttachStateChangeListener(this);
        OverlayButton overlayButton = this.overlayButton;
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(overlayButton), null, new OverlayButton$2$1(overlayButton, null), 3);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        Utils.checkNotNullParameter(view, "view");
    }
}
