/*
 * A value pair of a widget id and its WidgetClass, with equality, hash and text form all built
 * from both fields.
 */
package com.quatenia.studio;

import com.quatenia.studio.features.common.model.WidgetClass;

public final class WidgetMeta {
    public final String id;
    public final WidgetClass widgetClass;

    public WidgetMeta(final String id, final WidgetClass widgetClass) {
        // Both arguments must be non-null, because hashCode dereferences each of them.
        Intrinsics.checkNotNullParameter(id, "");
        Intrinsics.checkNotNullParameter(widgetClass, "widgetClass");
        this.id = id;
        this.widgetClass = widgetClass;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WidgetMeta)) {
            return false;
        }
        final WidgetMeta widgetMeta = (WidgetMeta)o;
        return Intrinsics.areEqual(this.id, widgetMeta.id) && Intrinsics.areEqual(this.widgetClass, widgetMeta.widgetClass);
    }

    @Override
    public final int hashCode() {
        // Computes the hash as the id hash times 31 plus the widgetClass hash. For example, hashes
        // 2 and 5 give 2*31 + 5 = 67.
        return this.widgetClass.hashCode() + this.id.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "WidgetMeta(id=" + this.id + ", widgetClass=" + this.widgetClass + ")";
    }
}
