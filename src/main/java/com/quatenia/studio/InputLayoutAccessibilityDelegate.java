/*
 * Adds a label link to the accessibility node of a text field, so accessibility services read the
 * field's EditText as the label for the host view.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

public final class InputLayoutAccessibilityDelegate extends View.AccessibilityDelegate {
    public final TextFieldDelegate inputLayout;

    public InputLayoutAccessibilityDelegate(TextFieldDelegate inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The default node info is filled first, so the label set below is added on top of it.
        super.onInitializeAccessibilityNodeInfo(host, info);
        TextFieldDelegate inputLayout = this.inputLayout;
        EditText editText = inputLayout.textInputLayout.getEditText();
        // When the layout has no EditText, the node is left without a label.
        if (editText != null) {
            info.setLabeledBy(editText);
        }
    }
}
