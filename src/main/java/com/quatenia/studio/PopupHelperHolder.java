/*
 * PopupCallback subclass that only keeps the popup helper passed in.
 */
package com.quatenia.studio;

public final class PopupHelperHolder extends PopupCallback {
    public final androidx.appcompat.widget.b popupHelper;

    public PopupHelperHolder(androidx.appcompat.widget.b popupHelper) {
        this.popupHelper = popupHelper;
    }
}
