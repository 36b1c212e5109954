/*
 * Refreshes the owning broadcast text field's hint color whenever focus changes, whether gained or
 * lost; the view and the focus flag passed in are not consulted.
 */
package com.quatenia.studio;

import android.view.View;

import com.quatenia.studio.core.widgets.BroadcastTextFieldComponent;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final BroadcastTextFieldComponent owner;

    public FocusChangeListener(BroadcastTextFieldComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        BroadcastTextFieldComponent component = this.owner;
        Intrinsics.checkNotNullParameter(component, "this$0");
        component.updateHintColor();
    }
}
