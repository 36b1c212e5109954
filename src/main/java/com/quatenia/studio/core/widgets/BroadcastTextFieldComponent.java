package com.quatenia.studio.core.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.da.studio_core.BroadcastPlatform;
import com.quatenia.studio.AppUtils;
import com.quatenia.studio.InputLimitation;
import com.quatenia.studio.FocusChangeListener;
import com.quatenia.studio.Fo;
import com.quatenia.studio.R;
import com.quatenia.studio.ServiceCallbacks;
import com.quatenia.studio.StringUtils;
import com.quatenia.studio.TextInputWatcher;
import com.quatenia.studio.TextWatcherDispatcher;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlinx.coroutines.flow.f;

/**
 * Broadcast form text field that tracks whether it is invalid and tints its layout hint to match.
 */
public final class BroadcastTextFieldComponent extends TextInputEditText {

    public final ColorStateList defaultColors;
    public final String requiredMessage;
    public final int invalidColor;
    public final ColorStateList invalidColors;
    public final f invalidState;
    public BroadcastPlatform currentPlatform;
    public InputLimitation limitation;
    public TextInputLayout textInputLayout;

    public BroadcastTextFieldComponent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Colors and the required-field message are read once, here.
        invalidColor = context.getColor(R.color.broadcast_invalid_fields_color);
        invalidColors = AppUtils.getColorStateList(context, R.color.broadcast_invalid_fields_color);
        defaultColors = AppUtils.getColorStateList(context, R.color.colorTextDark);
        final String string = context.getString(R.string.this_field_is_required);
        Fo.o(string, "context.getString(com.da\u2026g.this_field_is_required)");
        requiredMessage = string;
        // Starts as not invalid.
        invalidState = StringUtils.createStateFlow(Boolean.FALSE);
    }

    /**
     * Must run before updateHintColor. Each call adds new watchers and replaces the focus
     * listener, so calling it twice doubles the text watchers.
     */
    public final void bind(final TextInputLayout textInputLayout, final BroadcastPlatform currentPlatform, final InputLimitation limitation) {
        Fo.p(currentPlatform, "currentPlatform");
        Fo.p(limitation, "limitation");
        this.textInputLayout = textInputLayout;
        this.currentPlatform = currentPlatform;
        this.limitation = limitation;
        addTextChangedListener(new TextInputWatcher(textInputLayout, 0));
        addTextChangedListener(new TextWatcherDispatcher(this, 0));
        setOnFocusChangeListener(new FocusChangeListener(this));
    }

    public final ServiceCallbacks getStateFlow() {
        return invalidState;
    }

    /**
     * Throws a NullPointerException if bind has not set the layout yet.
     */
    public final void updateHintColor() {
        final TextInputLayout textInputLayout = this.textInputLayout;
        if (textInputLayout != null) {
            textInputLayout.setDefaultHintTextColor((Boolean) invalidState.i() ? defaultColors : invalidColors);
        } else {
            Fo.b0("textInputLayout");
            throw null;
        }
    }

}
