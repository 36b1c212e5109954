/*
 * Handler callback whose branch is fixed by callbackType. Type 0 handles snackbar messages.
 * Message what 0 attaches the Notice's view to its target parent when needed, then shows it or
 * defers showing. Message what 1 hides the view, either at once or through a fade or slide
 * animation whose listener receives the event from arg1. Every other type handles only arg1 1000:
 * it asks the MRGService singleton to send referral parameters and records success. Returning
 * false for unmatched messages lets the Handler fall back to its own handling.
 */
package com.quatenia.studio;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.BaseTransientBottomBar$Behavior;

import games.my.mrgs.MRGService;

import java.util.List;
import java.util.WeakHashMap;

public final class SnackbarMessageCallback implements Handler.Callback {
    /**
     * 0 selects the snackbar branch, and every other value selects the referral branch.
     */
    public final int callbackType;

    public SnackbarMessageCallback(int i) {
        this.callbackType = i;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.callbackType) {
            case 0:
                int what = message.what;
                // Only what 0 (show) and what 1 (hide) are handled; any other code returns false.
                if (what != 0) {
                    if (what != 1) {
                        return false;
                    }
                    Notice notice = (Notice) message.obj;
                    // arg1 is the event code passed to each SnackbarAnimationListener built below.
                    int event = message.arg1;
                    AccessibilityManager accessibilityManager = notice.accessibilityManager;
                    List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager == null ? null : accessibilityManager.getEnabledAccessibilityServiceList(1);
                    // Animate only when no spoken-feedback accessibility service is enabled
                    if (accessibilityManager != null && (enabledAccessibilityServiceList == null || !enabledAccessibilityServiceList.isEmpty())) {
                        notice.onViewHidden();
                    } else {
                        SnackbarView snackbarView = notice.view;
                        // A view that is not VISIBLE (0) is hidden at once, because nothing on
                        // screen needs animating.
                        if (snackbarView.getVisibility() != 0) {
                            notice.onViewHidden();
                        } else if (snackbarView.getAnimationMode() == 1) {
                            ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
                            valueAnimatorOfFloat.setInterpolator(Interpolators.fade);
                            valueAnimatorOfFloat.addUpdateListener(new SnackbarUpdateListener(notice, 0, (byte) 0));
                            valueAnimatorOfFloat.setDuration(75L);
                            valueAnimatorOfFloat.addListener(new SnackbarAnimationListener(notice, event, 0));
                            valueAnimatorOfFloat.start();
                        } else {
                            ValueAnimator valueAnimatorOfInt = new ValueAnimator();
                            // The slide range includes the bottom margin when the params carry
                            // margins. Example: height 120 with bottomMargin 16 animates from 0 to
                            // 136 over 250 ms.
                            int height = snackbarView.getHeight();
                            ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                height += ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                            }
                            valueAnimatorOfInt.setIntValues(0, height);
                            valueAnimatorOfInt.setInterpolator(Interpolators.slide);
                            valueAnimatorOfInt.setDuration(250L);
                            valueAnimatorOfInt.addListener(new SnackbarAnimationListener(notice, event, 2));
                            valueAnimatorOfInt.addUpdateListener(new SnackbarUpdateListener(notice, 3, (byte) 0));
                            valueAnimatorOfInt.start();
                        }
                    }
                } else {
                    Notice notice2 = (Notice) message.obj;
                    SnackbarView snackbarView2 = notice2.view;
                    // The view is attached only when it has no parent; a view already attached
                    // goes straight to the layout check.
                    if (snackbarView2.getParent() == null) {
                        ViewGroup.LayoutParams layoutParams2 = snackbarView2.getLayoutParams();
                        // With coordinator params, a new BaseTransientBottomBar$Behavior is
                        // installed, wired to the notice's manager callback and to a
                        // MultiRoleHandler, and insetEdge is set to 80.
                        if (layoutParams2 instanceof CoordinatorLayoutParams) {
                            CoordinatorLayoutParams coordinatorLayoutParams = (CoordinatorLayoutParams) layoutParams2;
                            BaseTransientBottomBar$Behavior baseTransientBottomBar$Behavior = new BaseTransientBottomBar$Behavior();
                            ComponentHost componentHost = baseTransientBottomBar$Behavior.h;
                            componentHost.getClass();
                            componentHost.target = notice2.managerCallback;
                            baseTransientBottomBar$Behavior.b = new MultiRoleHandler(notice2, 5);
                            coordinatorLayoutParams.setBehavior(baseTransientBottomBar$Behavior);
                            coordinatorLayoutParams.insetEdge = 80;
                        }
                        // addingToTargetParent is true only for the duration of addView and is
                        // reset right after.
                        snackbarView2.addingToTargetParent = true;
                        notice2.targetParent.addView(snackbarView2);
                        snackbarView2.addingToTargetParent = false;
                        notice2.updateMargins();
                        // The view is attached as INVISIBLE (4), so it takes part in layout
                        // without drawing until it is shown.
                        snackbarView2.setVisibility(4);
                    }
                    WeakHashMap weakHashMap = ViewCompat2.viewMap;
                    // A view that is already laid out is shown now; otherwise pendingShowingView
                    // is set instead of showing.
                    if (AttachedChecker.isLaidOut(snackbarView2)) {
                        notice2.showView();
                    } else {
                        notice2.pendingShowingView = true;
                    }
                }
                // Both handled snackbar codes report the message as consumed.
                return true;
            default:
                int arg = message.arg1;
                // The message counts as handled even when sending fails, but referralParamsSent is
                // set only when sendReferralParams returns true.
                if (arg == 1000) {
                    // The singleton is cast to MrgsService, so an instance of any other type
                    // throws ClassCastException.
                    if (((MrgsService) MRGService.getInstance()).sendReferralParams()) {
                        RequestSender.referralParamsSent = true;
                    }
                    return true;
                }
                return false;
        }
    }
}
