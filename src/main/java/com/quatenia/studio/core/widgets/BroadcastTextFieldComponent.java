/*
 * Text field that holds its validity in a StateFlow, which starts false, and recolors its layout's
 * hint to match. bind must run before updateHintColor. It stores the layout, platform and input
 * limitation, adds two text watchers and sets a focus listener, whose logic lives in those helper
 * classes. updateHintColor uses the default colors when the field is valid and the invalid colors
 * otherwise.
 */
package com.quatenia.studio.core.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.da.studio_core.BroadcastPlatform;
import com.quatenia.studio.InputLimitation;
import com.quatenia.studio.FocusChangeListener;
import com.quatenia.studio.R;
import com.quatenia.studio.TextInputWatcher;
import com.quatenia.studio.TextWatcherDispatcher;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class BroadcastTextFieldComponent extends TextInputEditText {

    public final ColorStateList defaultColors;
    public final String requiredMessage;
    public final int invalidColor;
    public final ColorStateList invalidColors;
    public final MutableStateFlow<Boolean> validState;
    /**
     * currentPlatform, limitation and textInputLayout stay null until bind assigns them.
     */
    public BroadcastPlatform currentPlatform;
    public InputLimitation limitation;
    public TextInputLayout textInputLayout;

    public BroadcastTextFieldComponent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        invalidColor = context.getColor(R.color.broadcast_invalid_fields_color);
        invalidColors = ContextCompat.getColorStateList(context, R.color.broadcast_invalid_fields_color);
        defaultColors = ContextCompat.getColorStateList(context, R.color.colorTextDark);
        final String string = context.getString(R.string.this_field_is_required);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(com.da\u2026g.this_field_is_required)");
        requiredMessage = string;
        // Starts as not valid, as an empty field is.
        validState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    public final void bind(final TextInputLayout textInputLayout, final BroadcastPlatform currentPlatform, final InputLimitation limitation) {
        Intrinsics.checkNotNullParameter(currentPlatform, "currentPlatform");
        Intrinsics.checkNotNullParameter(limitation, "limitation");
        this.textInputLayout = textInputLayout;
        this.currentPlatform = currentPlatform;
        this.limitation = limitation;
        // TextView calls watchers in the order they were added, so TextInputWatcher sees each
        // change before TextWatcherDispatcher. Each call to bind adds another pair of watchers and
        // replaces the focus listener.
        addTextChangedListener(new TextInputWatcher(textInputLayout, 0));
        addTextChangedListener(new TextWatcherDispatcher(this, 0));
        setOnFocusChangeListener(new FocusChangeListener(this));
    }

    public final StateFlow<Boolean> getStateFlow() {
        // Returns the same mutable flow typed as read-only, so collectors see every update to
        // validState.
        return validState;
    }

    public final void updateHintColor() {
        final TextInputLayout textInputLayout = this.textInputLayout;
        if (textInputLayout != null) {
            // Example: with validState false, the hint takes broadcast_invalid_fields_color; with
            // true, it takes colorTextDark.
            textInputLayout.setDefaultHintTextColor(validState.getValue() ? defaultColors : invalidColors);
        } else {
            // Reached when bind was never called; this throws UninitializedPropertyAccessException
            // naming textInputLayout.
            Intrinsics.throwUninitializedPropertyAccessException("textInputLayout");
            throw null;
        }
    }

}
