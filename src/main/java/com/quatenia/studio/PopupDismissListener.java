/*
 * Forwards a PopupWindow dismiss event to its PopupHost by calling onPopupDismissed.
 */
package com.quatenia.studio;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final PopupHost host;

    public PopupDismissListener(PopupHost host) {
        this.host = host;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        this.host.onPopupDismissed();
    }
}
