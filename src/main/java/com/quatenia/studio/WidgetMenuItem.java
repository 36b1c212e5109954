/*
 * Value object tying a widget class to its context, item data and state, with equality, hashing
 * and text form over all four fields.
 */
package com.quatenia.studio;

import android.content.Context;

import com.quatenia.studio.features.common.model.WidgetClass;

public final class WidgetMenuItem {
    public final Context context;
    public final WidgetClass widgetClass;
    public final WidgetItemData actualObject;
    public final WidgetState state;

    public WidgetMenuItem(Context context, WidgetClass widgetClass, WidgetItemData actualObject, WidgetState viewFinder) {
        // Only widgetClass is checked; actualObject may be null, but a null context or state makes
        // hashCode throw NullPointerException.
        Intrinsics.checkNotNullParameter(widgetClass, "widgetClass");
        this.context = context;
        this.widgetClass = widgetClass;
        this.actualObject = actualObject;
        this.state = viewFinder;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetMenuItem)) {
            return false;
        }
        WidgetMenuItem widgetMenuItem = (WidgetMenuItem) obj;
        if (!Intrinsics.areEqual(this.context, widgetMenuItem.context)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.widgetClass, widgetMenuItem.widgetClass)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actualObject, widgetMenuItem.actualObject)) {
            return false;
        }
        return Intrinsics.areEqual(this.state, widgetMenuItem.state);
    }

    public final int hashCode() {
        // Fields fold with factor 31 in the order context, widgetClass, actualObject, state. With
        // hashes 1, 2, none and 3: (2 + 31)*31 = 1023, then (1023 + 0)*31 = 31713, plus 3 gives
        // 31716.
        int hashCode = (this.widgetClass.hashCode() + (this.context.hashCode() * 31)) * 31;
        WidgetItemData widgetItemData = this.actualObject;
        return this.state.hashCode() + ((hashCode + (widgetItemData != null ? widgetItemData.hashCode() : 0)) * 31);
    }

    public final String toString() {
        return "WidgetMenuItem(context=" + this.context + ", widgetClass=" + this.widgetClass + ", actualObject=" + this.actualObject + ", state=" + this.state + ')';
    }
}
