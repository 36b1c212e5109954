/*
 * Immutable value for a widget's error display: whether an error is shown, optional button text
 * and a click callback. equals, hashCode and toString all use all three fields. The no-argument
 * constructor gives no error, no button text and NoOpClickHandler.
 */
package com.quatenia.studio.features.editor;

import com.quatenia.studio.ClickCallback;
import com.quatenia.studio.Intrinsics;

public final class WidgetErrorState {
    public final boolean hasError;
    /**
     * Null means no action button; ErrorStateCollector hides the button in that case.
     */
    public final String errorButtonText;
    public final ClickCallback onClick;

    public WidgetErrorState() {
        this(false, (String) null, NoOpClickHandler.INSTANCE);
    }

    public WidgetErrorState(boolean hasError, String errorButtonText, ClickCallback onClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.hasError = hasError;
        this.errorButtonText = errorButtonText;
        this.onClick = onClick;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetErrorState)) {
            return false;
        }
        WidgetErrorState widgetErrorState = (WidgetErrorState) obj;
        if (this.hasError != widgetErrorState.hasError) {
            return false;
        }
        if (!Intrinsics.areEqual(this.errorButtonText, widgetErrorState.errorButtonText)) {
            return false;
        }
        // Callback equality decides the result here, so two states with the same flag and text but
        // different callback objects are unequal unless the callback type defines its own equals.
        if (!Intrinsics.areEqual(this.onClick, widgetErrorState.onClick)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.hasError ? 1 : 0;
        if (i != 0) {
            i = 1;
        }
        // With hasError true and null text, this gives (1*31 + 0)*31 = 961, and the callback's
        // hash is added to that.
        int result = i * 31;
        String str = this.errorButtonText;
        return ((result + (str == null ? 0 : str.hashCode())) * 31) + this.onClick.hashCode();
    }

    @Override
    public String toString() {
        return "WidgetErrorState(hasError=" + this.hasError + ", errorBtnText=" + this.errorButtonText + ", onClick=" + this.onClick + ")";
    }
}
