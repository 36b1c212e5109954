/*
 * Builds a snackbar under a suitable ancestor view and queues it for display. make walks up from
 * the given view: the first CoordinatorLayout or content frame it meets is used; otherwise the
 * last FrameLayout seen on the way up is used. It then picks one of two layouts, depending on
 * whether the theme defines both snackbar styles, and sets the text and duration. show turns the
 * duration into a timeout, adjusted for accessibility, and records it with the shared
 * ActivityBinding manager while holding the manager's lock.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class CustomSnackbar extends Notice {

    public static final int[] SNACKBAR_STYLE_ATTRS =
            new int[]{R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle};

    /**
     * When true, show adds the content-controls flag on API 29 and later; on older versions, if
     * touch exploration is on, it makes the snackbar indefinite.
     */
    public boolean touchExploration;
    public final AccessibilityManager accessibilityManager;

    public CustomSnackbar(
            Context context,
            ViewGroup targetParent,
            SnackbarContentLayout content,
            SnackbarContentLayout contentViewCallback) {
        super(context, targetParent, content, contentViewCallback);
        accessibilityManager =
                (AccessibilityManager) targetParent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static CustomSnackbar make(View view, CharSequence text, int duration) {
        // First we find a suitable parent for our custom view: a CoordinatorLayout,
        // the content frame, or else the outermost FrameLayout
        ViewGroup parent = null;
        // For example, a view inside FrameLayout A inside FrameLayout B, with no CoordinatorLayout
        // or content frame above, ends with B, because each FrameLayout overwrites parent.
        do {
            if (view instanceof CoordinatorLayout) {
                parent = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parent = (ViewGroup) view;
                    break;
                }
                parent = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof View) {
                    view = (View) viewParent;
                } else {
                    view = null;
                }
            }
        } while (view != null);
        // Reached when no view in the chain, including the starting view, is a FrameLayout or
        // CoordinatorLayout; a null view also ends here.
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a"
                    + " valid view.");
        }

        Context context = parent.getContext();
        LayoutInflater inflater =
                LayoutInflater.from(context);

        TypedArray a = context.obtainStyledAttributes(SNACKBAR_STYLE_ATTRS);
        // -1 is the fallback for a style attribute the theme does not define.
        int snackbarButtonStyleResId = a.getResourceId(0, -1);
        int snackbarTextViewStyleResId = a.getResourceId(1, -1);
        a.recycle();
        // The mtrl layout is used only when both styles resolve; if either is missing, it falls
        // back to the design layout.
        SnackbarContentLayout content =
                (SnackbarContentLayout)
                        inflater.inflate(
                                (snackbarButtonStyleResId != -1) && (snackbarTextViewStyleResId != -1)
                                        ? R.layout.mtrl_layout_snackbar_include
                                        : R.layout.design_layout_snackbar_include,
                                parent,
                                false);

        // We create and return the Snackbar

        CustomSnackbar snackbar = new CustomSnackbar(context, parent, content, content);

        // Now we should update our content...
        ((SnackbarContentLayout) snackbar.view.getChildAt(0))
                .getMessageView()
                .setText(text);

        // ...and return the new Snackbar
        snackbar.duration = duration;
        return snackbar;
    }

    public final void show() {
        ActivityBinding manager = ActivityBinding.getInstance();
        int duration = this.duration;
        // A duration of -2 is passed on unchanged, so an indefinite snackbar never gets an
        // accessibility timeout.
        int timeout = -2;
        if (duration != -2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q onward the system may lengthen the timeout for the flagged content; with
                // touchExploration false, only the icon and text flags are sent.
                int accessibilityFlags = (touchExploration ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0)
                        | AccessibilityManager.FLAG_CONTENT_ICONS
                        | AccessibilityManager.FLAG_CONTENT_TEXT;
                timeout = accessibilityManager.getRecommendedTimeoutMillis(duration, accessibilityFlags);
            } else {
                // Before Q, -2 is used only when both the field and the system touch-exploration
                // setting are on; otherwise the requested duration is kept.
                timeout = touchExploration && accessibilityManager.isTouchExplorationEnabled() ? -2 : duration;
            }
        }
        SnackbarCallback callback = this.managerCallback;
        Object lock = manager.lock;
        // The current and next records are read and replaced under the manager's lock, so
        // concurrent show calls cannot interleave.
        synchronized (lock) {
            // If this snackbar is already showing, only its timeout changes, and its timer is
            // restarted.
            if (manager.isCurrent(callback)) {
                SnackbarRecord current = (SnackbarRecord) manager.currentSnackbar;
                current.duration = timeout;
                ((Handler) manager.handler).removeCallbacksAndMessages(current);
                manager.scheduleTimeout((SnackbarRecord) manager.currentSnackbar);
            } else {
                SnackbarRecord next = (SnackbarRecord) manager.nextSnackbar;
                // If this snackbar is already next in line, only its timeout is updated, so no
                // second record is queued for it.
                if (next != null && next.callback.get() == callback) {
                    ((SnackbarRecord) manager.nextSnackbar).duration = timeout;
                } else {
                    manager.nextSnackbar = new SnackbarRecord(timeout, callback);
                }
                SnackbarRecord current = (SnackbarRecord) manager.currentSnackbar;
                // If nothing is showing, or cancelSnackbar with reason 4 returns false, the next
                // record is shown at once; otherwise it stays in nextSnackbar.
                if (current == null || !manager.cancelSnackbar(current, 4)) {
                    manager.currentSnackbar = null;
                    manager.showNextSnackbar();
                }
            }
        }
    }
}
