/*
 * Routes input filters, transformation methods and the enabled switch through an emoji helper
 * built for the given text view. The helper is used only while EmojiCompatHolder.instance is set;
 * otherwise the filters and methods passed in are returned unchanged.
 */
package com.quatenia.studio;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class EmojiEditTextWrapper extends CryptoUtils {
    public final EmojiTextViewHelper helper;

    public EmojiEditTextWrapper(TextView view) {
        this.helper = new EmojiTextViewHelper(view);
    }

    @Override
    public final InputFilter[] filterInputs(InputFilter[] filters) {
        return EmojiCompatHolder.instance != null ? helper.filterInputs(filters) : filters;
    }

    @Override
    public final boolean isEnabled() {
        // Reads the helper's flag directly, whether or not an instance exists, so it reflects
        // values recorded by updateEnabled.
        return helper.enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // With no instance, setEnabled does nothing at all, not even record the flag.
        if (EmojiCompatHolder.instance == null) {
            return;
        }
        helper.setEnabled(enabled);
    }

    @Override
    public final void updateEnabled(boolean enabled) {
        // With no instance, updateEnabled only records the flag so isEnabled can report it; with
        // one, the helper applies the change.
        if (EmojiCompatHolder.instance == null) {
            helper.enabled = enabled;
        } else {
            helper.updateEnabled(enabled);
        }
    }

    @Override
    public final TransformationMethod transformMethod(TransformationMethod transformationMethod) {
        return EmojiCompatHolder.instance != null ? helper.transformMethod(transformationMethod)
                : transformationMethod;
    }

}
