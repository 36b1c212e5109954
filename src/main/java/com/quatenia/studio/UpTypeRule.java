/*
 * Filter rule that accepts the wildcard anyType or any item descending from the configured type.
 * Equality and hashing follow only that type, so two rules for the same type compare equal.
 */
package com.quatenia.studio;

public final class UpTypeRule extends Filter {
    public final Item type;

    public UpTypeRule(Item type) {
        super();
        Fo.r(type, "type");
        this.type = type;
    }

    @Override
    public final boolean accept(Item other) {
        Fo.r(other, "other");
        // anyType passes whatever the rule's type; any other item must satisfy isDescendantOf
        // against this.type.
        return other.equals(AppUtils.anyType) || other.isDescendantOf(this.type);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof UpTypeRule)) {
                return false;
            }
            UpTypeRule up = (UpTypeRule) obj;
            if (!Fo.g(this.type, up.type)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Item type = this.type;
        return type != null ? type.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "Up(type=" + this.type + ")";
    }
}
