/*
 * Sends item selection to either a ListPopupWindow or a SearchView, chosen by kind; clearing the
 * selection does nothing for either.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Object target;
    // 0: target is a ListPopupWindow, otherwise a SearchView
    public final int kind;

    private final void ignorePopupNothingSelected(AdapterView parent) {}

    private final void ignoreSearchNothingSelected(AdapterView parent) {}

    @Override
    public final void onItemSelected(AdapterView parent, View view, int itemIndex, long id) {
        switch (this.kind) {
            case 0:
                // -1 is AdapterView.INVALID_POSITION, which marks no real item, so it is ignored.
                if (itemIndex == -1) {
                    return;
                }

                // The window may not hold a DropDownList yet; when it does, that list's selection
                // is un-hidden.
                DropDownList popup = ((ListPopupWindow) this.target).f;
                if (popup == null) {
                    return;
                }

                popup.setListSelectionHidden(false);
                return;
            // The SearchView receives the index unchanged, including -1.
            default:
                ((SearchView) this.target).q(itemIndex);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        switch (this.kind) {

        }
    }

    public SpinnerSelectionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
