/*
 * Holds the views of the broadcast description component; the constructor fills them once, and
 * they are read through public final fields. getRoot meets the ViewBinding contract by returning
 * the top LinearLayout.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.quatenia.studio.core.widgets.BroadcastTextFieldComponent;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * The views of view_menu_start_broadcast_description_component, bound by
 * BroadcastDescriptionComponent: the reset (add donate link) and copy buttons, the hint, and the
 * description field with its layout.
 */
public final class DescriptionComponentBinding implements ViewBinding {
    /**
     * Public as well, so callers can reach the top container directly or through getRoot, which
     * returns this same object.
     */
    public final LinearLayout root;
    public final MaterialButton resetButton;
    public final MaterialButton copyButton;
    public final MaterialTextView hintText;
    public final BroadcastTextFieldComponent descriptionField;
    public final TextInputLayout descriptionLayout;

    /**
     * No argument is checked for null. The two MaterialButton parameters come first, in
     * reset-then-copy order, and passing them swapped would still compile.
     */
    public DescriptionComponentBinding(LinearLayout root, MaterialButton resetButton, MaterialButton copyButton,
                                       MaterialTextView hintText, BroadcastTextFieldComponent descriptionField,
                                       TextInputLayout descriptionLayout) {
        this.root = root;
        this.resetButton = resetButton;
        this.copyButton = copyButton;
        this.hintText = hintText;
        this.descriptionField = descriptionField;
        this.descriptionLayout = descriptionLayout;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
