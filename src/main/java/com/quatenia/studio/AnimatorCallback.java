/*
 * Listens to a popup's show or hide animation; kind decides what target is cast to. Kind 0 reaches
 * the controller through a PopupHolder, kind 1 holds the PopupController itself, and any other
 * kind holds a CompatHelper whose controller is torn down. At start, only kinds 0 and 1 act,
 * making the content view visible. At end, kinds 0 and 1 restore full alpha while other kinds hide
 * and release the content; every kind then detaches this listener from the controller's animator
 * and clears that field.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class AnimatorCallback extends ViewListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationEnd() {
        Object obj = this.target;
        switch (this.kind) {
            // Kinds 0 and 1 end a fade-in: alpha returns to 1.0 and the controller's animator
            // reference is dropped.
            case 0:
                PopupHolder popupHolder = (PopupHolder) obj;
                popupHolder.controller.contentView.setAlpha(1.0f);
                PopupController popupController = popupHolder.controller;
                popupController.animator.setListener(null);
                popupController.animator = null;
                break;
            case 1:
                PopupController popupController2 = (PopupController) obj;
                popupController2.contentView.setAlpha(1.0f);
                popupController2.animator.setListener(null);
                popupController2.animator = null;
                break;
            default:
                // Any kind other than 0 or 1 ends a hide. The content becomes GONE (8); the popup
                // window is dismissed when one exists, otherwise the content's View parent is
                // refreshed; then the content is released.
                CompatHelper compatHelper = (CompatHelper) obj;
                ((PopupController) compatHelper.controller).contentView.setVisibility(8);
                PopupController popupController3 = (PopupController) compatHelper.controller;
                PopupWindow popupWindow = popupController3.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                } else if (popupController3.contentView.getParent() instanceof View) {
                    View view = (View) popupController3.contentView.getParent();
                    WeakHashMap weakHashMap = ViewCompat2.tags;
                    ViewAttachHelper.refreshViewState(view);
                }
                popupController3.contentView.release();
                // setListener(null) is called through the animator field, so it must run before
                // that field is set to null.
                popupController3.animator.setListener(null);
                popupController3.animator = null;
                ViewGroup viewGroup = popupController3.parentView;
                WeakHashMap weakHashMap2 = ViewCompat2.tags;
                ViewAttachHelper.refreshViewState(viewGroup);
                break;
        }
    }

    @Override
    public void onAnimationStart() {
        Object obj = this.target;
        switch (this.kind) {
            // Only kinds 0 and 1 act at start, making the content VISIBLE (0); other kinds do
            // nothing here.
            case 0:
                ((PopupHolder) obj).controller.contentView.setVisibility(0);
                break;
            case 1:
                PopupController popupController = (PopupController) obj;
                popupController.contentView.setVisibility(0);
                // The parent is refreshed only when it is a View, so content with no parent or a
                // non-View parent is left alone.
                if (popupController.contentView.getParent() instanceof View) {
                    View view = (View) popupController.contentView.getParent();
                    WeakHashMap weakHashMap = ViewCompat2.tags;
                    ViewAttachHelper.refreshViewState(view);
                }
                break;
        }
    }
}
