/*
 * Attaches to a text field as a TextWatcher whose behaviour is fixed by the mode given at
 * construction. Only onTextChanged does anything; afterTextChanged and beforeTextChanged leave the
 * layout untouched.
 */
package com.quatenia.studio;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Mode 0 clears the layout's error on typing; other modes do nothing.
 */
public final class TextInputWatcher implements TextWatcher {
    public final int mode;
    public final TextInputLayout layout;

    public TextInputWatcher(TextInputLayout textInputLayout, int i) {
        this.mode = i;
        this.layout = textInputLayout;
    }

    private final void skipAfterTextChanged(Editable editable) {}

    private final void skipBeforeTextChanged(int i, int i1, int i2, CharSequence sequence) {}

    private final void skipOnTextChanged(int i, int i1, int i2, CharSequence sequence) {}

    private final void skipTextChange(int i, int i1, int i2, CharSequence sequence) {}

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                TextInputLayout textInputLayout = this.layout;
                // setError(null) is called only while an error is set, so typing in a field
                // without an error makes no call on the layout.
                if (textInputLayout.getError() != null) {
                    textInputLayout.setError(null);
                }
                return;
            default:
                return;
        }
    }
}
