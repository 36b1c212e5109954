/*
 * Reacts to the popup's list starting a touch scroll by running the popup's resize runnable at
 * once, unless the popup's input method mode is 2 or it has no content view yet.
 */
package com.quatenia.studio;

import android.os.Handler;
import android.widget.AbsListView;

import androidx.appcompat.widget.ListPopupWindow;

public final class PopupScrollListener implements AbsListView.OnScrollListener {

    public final ListPopupWindow popup;
    public PopupScrollListener(ListPopupWindow popupWindow) {
        this.popup = popupWindow;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 1) {
            ListPopupWindow popup = this.popup;
            if (popup.mPopup.getInputMethodMode() != 2 && popup.mPopup.getContentView() != null) {
                Handler handler = popup.mHandler;
                PopupHideRunnable runnable = popup.mResizePopupRunnable;
                // Removing the posted copy first keeps the runnable from running a second time
                // later.
                handler.removeCallbacks(runnable);
                runnable.run();
            }
        }
    }
}
