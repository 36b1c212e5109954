/*
 * Provides one attach-state listener class for several views, with kind choosing what happens. For
 * kinds 0, 1, 3 and the default, the first attach to a window makes the listener remove itself
 * from owner and then act once on target: it either requests window insets or reloads the chat.
 * Kind 2 keeps its registration and, on every attach, calls k() on owner and then e() on what e.f
 * returns. Detach never does any work.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.ViewGroup;

import com.quatenia.studio.features.ChatView;
import com.quatenia.studio.features.broadcast.camera.chat.activity.ActivityContentView;
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer2;

import java.util.WeakHashMap;

public final class AttachListener implements View.OnAttachStateChangeListener {
    /**
     * Selects the branch in both callbacks. The values 0, 1, 2 and 3 have their own cases, and any
     * other value, for example 4, takes the default branch.
     */
    public final int kind;
    /**
     * Holds the view this listener is registered on and removes itself from. For kind 2 it holds
     * the androidx.fragment.app.h object instead.
     */
    public final Object owner;
    public final Object target;

    /**
     * Used for the view kinds. Owner and target are cast by kind only in onViewAttachedToWindow,
     * so a kind that doesn't match the views throws ClassCastException there.
     */
    public AttachListener(ViewGroup owner, ViewGroup target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    /**
     * Fixes kind at 2.
     */
    public AttachListener(FragmentInflaterFactory target, androidx.fragment.app.h owner) {
        this.kind = 2;
        this.target = target;
        this.owner = owner;
    }

    private final void onViewIgnored(View view) {}

    @Override
    public final void onViewAttachedToWindow(View view) {
        Object owner = this.owner;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                // Unregistering comes before the action, so the insets request runs on the first
                // attach only.
                Intrinsics.checkNotNullParameter(view, "view");
                ((BroadcastUiContainer2) owner).removeOnAttachStateChangeListener(this);
                WeakHashMap views = ViewCompatState.viewMap;
                ViewAttachHelper.requestApplyInsets((BroadcastUiContainer2) target);
                return;
            }
            case 1:
                // Removes itself first, so reloadChat runs once, on the first attach.
                Intrinsics.checkNotNullParameter(view, "view");
                ((ChatView) owner).removeOnAttachStateChangeListener(this);
                ((ChatView) target).reloadChat();
                return;
            case 2: {
                // This branch doesn't unregister, so it runs again on every later attach.
                androidx.fragment.app.h stateManager = (androidx.fragment.app.h) owner;
                stateManager.k();
                androidx.fragment.app.e.f((ViewGroup) stateManager.c.H.getParent(), ((FragmentInflaterFactory) target).fragmentManager.B()).e();
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(view, "view");
                ((SceneEditorLayout) owner).removeOnAttachStateChangeListener(this);
                WeakHashMap views = ViewCompatState.viewMap;
                ViewAttachHelper.requestApplyInsets((SceneEditorLayout) target);
                return;
            }
            // Any kind outside 0 to 3 treats both owner and target as ActivityContentView.
            default: {
                Intrinsics.checkNotNullParameter(view, "view");
                ((ActivityContentView) owner).removeOnAttachStateChangeListener(this);
                WeakHashMap views = ViewCompatState.viewMap;
                ViewAttachHelper.requestApplyInsets((ActivityContentView) target);
                return;
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Detach does nothing. Every kind except 2 only checks that view is non-null.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(view, "view");
                return;
            case 2:
                return;
            case 3:
                Intrinsics.checkNotNullParameter(view, "view");
                return;
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                return;
        }
    }
}
