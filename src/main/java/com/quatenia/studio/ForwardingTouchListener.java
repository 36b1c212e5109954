/*
 * One touch listener class serves two roles, chosen by kind. With kind 0 it watches touches on a
 * ListPopupWindow to schedule or cancel that window's resize runnable. With any other kind it
 * forwards events to a GestureDetector while the touched view is checked. The type of target must
 * match the kind, because it is cast without a check.
 */
package com.quatenia.studio;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

public final class ForwardingTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ForwardingTouchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                ListPopupWindow listPopupWindow = (ListPopupWindow) this.target;
                PopupWindow popupWindow;
                // On ACTION_DOWN inside the bounds of the showing popup, the resize runnable is
                // posted 250 ms later. For a 300x200 popup, a press at (120, 50) posts it, while a
                // press at (310, 50) fails x < 300 and does nothing.
                if (action == 0 && (popupWindow = listPopupWindow.mPopup) != null && popupWindow.isShowing() && x >= 0 && x < listPopupWindow.mPopup.getWidth() && y >= 0 && y < listPopupWindow.mPopup.getHeight()) {
                    listPopupWindow.mHandler.postDelayed(listPopupWindow.mResizePopupRunnable, 250L);
                } else if (action == 1) {
                    // ACTION_UP cancels a pending resize, so a quick tap never triggers it.
                    listPopupWindow.mHandler.removeCallbacks(listPopupWindow.mResizePopupRunnable);
                }
                // Returning false leaves the event unconsumed, so normal touch handling still
                // runs.
                return false;
            default:
                // The view must implement Checkable. While it is unchecked, every event is ignored
                // and left unconsumed.
                boolean isChecked = ((Checkable) view).isChecked();
                GestureDetector gestureDetector = (GestureDetector) this.target;
                if (isChecked) {
                    return gestureDetector.onTouchEvent(motionEvent);
                }
                return false;
        }
    }
}
