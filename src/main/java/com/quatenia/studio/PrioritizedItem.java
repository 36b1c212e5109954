/*
 * Sortable record pairing an item with optional extras, two flags and a priority. Ordering
 * compares the primary flag, then whether extras exist, then extras size, then the secondary flag,
 * then priority, with each later key used only on ties.
 */
package com.quatenia.studio;

import android.os.Bundle;

public final class PrioritizedItem implements Comparable {
    public final ItemEntry item;
    public final Bundle extras;
    public final boolean primary;
    public final boolean secondary;
    public final int priority;

    public PrioritizedItem(ItemEntry item, Bundle extras, boolean primary, boolean secondary, int priority) {
        this.item = item;
        this.extras = extras;
        this.primary = primary;
        this.secondary = secondary;
        this.priority = priority;
    }

    public final int compareWith(PrioritizedItem other) {
        // For both flags true sorts after false, so in ascending order flagged entries come last.
        if (this.primary && !other.primary) return 1;
        if (!this.primary && other.primary) return -1;
        if (this.extras != null && other.extras == null) return 1;
        if (this.extras == null && other.extras != null) return -1;
        // Both extras are non-null here, because a mismatch returned above. For example, sizes 3
        // and 1 give 1.
        if (this.extras != null) {
            int diff = this.extras.size() - other.extras.size();
            if (diff > 0) return 1;
            if (diff < 0) return -1;
        }
        if (this.secondary && !other.secondary) return 1;
        if (!this.secondary && other.secondary) return -1;
        // Plain subtraction: priorities 5 and 2 give 3, and equal priorities give 0.
        return this.priority - other.priority;
    }

    @Override
    public final int compareTo(Object obj) {
        // A non-PrioritizedItem argument fails the cast with ClassCastException.
        return compareWith((PrioritizedItem) obj);
    }

}
