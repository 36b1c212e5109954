/*
 * Runs a one-time batch of coroutines on the first attach of the host view. The listener
 * unregisters itself, then launches the MainUIHost$4 blocks in the lifecycle scope of
 * hostActivity, and hands the theme wrapper to $4$1, $4$8 and $4$9. Which blocks start depends on
 * the SDK level. Detaching does nothing.
 */
package com.quatenia.studio.features;

import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.LifecycleScopes;

public final class MainUIHostAttachListener implements View.OnAttachStateChangeListener {
    public final BroadcastOverlayHost host;
    public final BroadcastOverlayHost hostActivity;
    public final ContextThemeWrapper themeWrapper;

    public MainUIHostAttachListener(BroadcastOverlayHost broadcastOverlayHost, BroadcastOverlayHost broadcastOverlayHost2, ContextThemeWrapper contextThemeWrapper) {
        this.host = broadcastOverlayHost;
        this.hostActivity = broadcastOverlayHost2;
        this.themeWrapper = contextThemeWrapper;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Unregistering before the launches keeps a later detach and re-attach from starting a
        // second set of the same coroutines.
        this.host.removeOnAttachStateChangeListener(this);
        BroadcastOverlayHost host2 = this.hostActivity;
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$1(host2, this.themeWrapper, null), 3);
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$2(host2, null), 3);
        int sdkInt = Build.VERSION.SDK_INT;
        // $4$3 runs only below API 30, and $4$9 and $4$10 only from API 29 up, on top of seven
        // blocks that always start. API 29 therefore starts ten blocks, API 30 and above start
        // nine, and API 28 or lower start eight.
        if (sdkInt < 30) {
            kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$3(host2, null), 3);
        }
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$4(host2, null), 3);
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$5(host2, null), 3);
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$6(host2, null), 3);
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$7(host2, null), 3);
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$8(host2, this.themeWrapper, null), 3);
        if (sdkInt >= 29) {
            kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$9(host2, this.themeWrapper, null), 3);
            kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(host2), null, new MainUIHost$4$10(host2, null), 3);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
