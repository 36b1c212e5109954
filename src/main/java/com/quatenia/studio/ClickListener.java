/*
 * Touch listener with two behaviours chosen by kind. Kind 0 runs a callback when the finger lifts.
 * Any other kind forwards touches to an overlay button's gesture detector and reports the lift to
 * the button's position events.
 */
package com.quatenia.studio;

import android.view.MotionEvent;
import android.view.View;

import com.quatenia.studio.core.component.service.OverlayButton;

public final class ClickListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0: {
                Function0 function0 = (Function0) target;
                // Action 1 is MotionEvent.ACTION_UP. Every event is consumed, so the view keeps
                // getting the gesture up to the lift.
                if (motionEvent.getAction() != 1) {
                    return true;
                }
                function0.u();
                return true;
            }
            default:
                OverlayButton overlayButton = (OverlayButton) this.target;
                Intrinsics.p(overlayButton, "");
                if (motionEvent.getAction() == 1) {
                    overlayButton.positionEvents.c(PositionEvent.a);
                }
                // Unlike kind 0, whether the event counts as consumed is up to the gesture
                // detector.
                return overlayButton.gestureDetector.onTouchEvent(motionEvent);
        }
    }
}
