/*
 * Vertical layout for a broadcast description. It inflates its layout and looks up five required
 * child views in a fixed order, throwing NullPointerException with the resource name of the first
 * one missing. Once all five are found, they are kept in a binding, and the text field's validity
 * flow is exposed through getStateFlow. getText returns the trimmed description.
 */
package com.quatenia.studio.core.widgets;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quatenia.studio.DescriptionComponentBinding;
import com.quatenia.studio.R;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.StateFlow;

public final class BroadcastDescriptionComponent extends LinearLayout {

    /**
     * The embedded BroadcastTextFieldComponent's validity flow, captured once at construction.
     */
    public final StateFlow<Boolean> stateFlow;
    public boolean dirty;
    public final DescriptionComponentBinding binding;

    public BroadcastDescriptionComponent(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroadcastDescriptionComponent(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_menu_start_broadcast_description_component, this);
        // id is set before each lookup, so at any failure it already names the view that lookup
        // wanted.
        int id = R.id.add_donate_link_button;
        final MaterialButton addDonateLinkButton = ViewBindings.findChildViewById(this, R.id.add_donate_link_button);
        if (addDonateLinkButton != null) {
            id = R.id.copy_donate_url_button;
            final MaterialButton copyDonateUrlButton = ViewBindings.findChildViewById(this, R.id.copy_donate_url_button);
            if (copyDonateUrlButton != null) {
                id = R.id.description_settings_hint_text_view;
                final MaterialTextView hintTextView = ViewBindings.findChildViewById(this, R.id.description_settings_hint_text_view);
                if (hintTextView != null) {
                    id = R.id.description_text_input_edit_text;
                    final BroadcastTextFieldComponent component = ViewBindings.findChildViewById(this, R.id.description_text_input_edit_text);
                    if (component != null) {
                        id = R.id.description_text_input_layout;
                        final TextInputLayout layout = ViewBindings.findChildViewById(this, R.id.description_text_input_layout);
                        if (layout != null) {
                            // The binding is only built after all five views are found.
                            binding = new DescriptionComponentBinding(this, addDonateLinkButton, copyDonateUrlButton, hintTextView, component,
                                layout);
                            stateFlow = component.getStateFlow();
                            // 1 is LinearLayout.VERTICAL.
                            setOrientation(1);
                            // Returning here skips the throw below; this is the only path that
                            // assigns binding and stateFlow.
                            return;
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        final String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final StateFlow<Boolean> getStateFlow() {
        return stateFlow;
    }

    public final String getText() {
        final Editable text = binding.descriptionField.getText();
        // Trims surrounding whitespace, so a field holding "  hi " gives "hi".
        return String.valueOf(text != null ? StringsKt.trim(text) : null);
    }

}
