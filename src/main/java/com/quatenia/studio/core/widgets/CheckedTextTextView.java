/*
 * Checkable text view that shows one of two strings depending on its checked state. When checked,
 * it adds the checked drawable state, so the color selector used for its text and compound
 * drawable tint can react. Each click toggles the state before normal click handling runs. Both
 * strings come from styled attributes. Changing either string, or the state, goes through
 * refreshText, which updates the drawable state and the text.
 */
package com.quatenia.studio.core.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.TextViewCompat;

import com.quatenia.studio.R;
import com.google.android.material.textview.MaterialTextView;

public final class CheckedTextTextView extends MaterialTextView implements Checkable {

    public boolean checked;
    public String uncheckedText;
    public String checkedText;

    public CheckedTextTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedTextTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        uncheckedText = "";
        checkedText = "";
        final ColorStateList colorStateList = AppCompatResources.getColorStateList(getContext(), R.color.mixer_textview_selector);
        setTextColor(colorStateList);
        TextViewCompat.setCompoundDrawableTintList(this, colorStateList);
        setClickable(true);
        // 1 is Gravity.CENTER_HORIZONTAL.
        setGravity(1);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CheckedTextTextView, 0, 0);
        try {
            // Index 1 feeds the unchecked text and index 0 the checked text; a missing attribute
            // becomes an empty string.
            final String string = obtainStyledAttributes.getString(1);
            setUncheckedText((string == null) ? "" : string);
            final String string2 = obtainStyledAttributes.getString(0);
            setCheckedText((string2 == null) ? "" : string2);
        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            obtainStyledAttributes.recycle();
        }
        // checked is already false here, so this call changes nothing; the setters above have
        // already set the text.
        setChecked(false);
    }

    public final void refreshText() {
        // Triggers onCreateDrawableState, so state_checked is added or dropped to match checked.
        refreshDrawableState();
        String text;
        if (checked) {
            text = checkedText;
        } else {
            text = uncheckedText;
        }
        setText(text);
    }

    public final String getCheckedText() {
        return checkedText;
    }

    public final String getUncheckedText() {
        return uncheckedText;
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final int[] onCreateDrawableState(final int extraSpace) {
        // Asks for one extra slot so state_checked fits when it is merged in.
        final int[] onCreateDrawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(onCreateDrawableState, new int[]{android.R.attr.state_checked});
        }
        return onCreateDrawableState;
    }

    @Override
    public final boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(final boolean checked) {
        // The guard skips refreshing when the state does not change, so repeated calls with the
        // same value do nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshText();
        }
    }

    public final void setCheckedText(final String value) {
        checkedText = value;
        refreshText();
    }

    public final void setTopIcon(final int topIcon) {
        // topIcon is a drawable resource id placed above the text; 0 removes it, and the other
        // sides are always cleared.
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, topIcon, 0, 0);
        // Reapplies the selector to both text and drawable tint after the new icon is set, so the
        // icon follows the checked state.
        final ColorStateList colorStateList = AppCompatResources.getColorStateList(getContext(), R.color.mixer_textview_selector);
        setTextColor(colorStateList);
        TextViewCompat.setCompoundDrawableTintList(this, colorStateList);
    }

    public final void setUncheckedText(final String value) {
        uncheckedText = value;
        refreshText();
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }

}
