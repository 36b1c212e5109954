/*
 * Immutable key identified by its name. Two keys are equal only when KodeinModules.kotlinClass
 * maps both runtime classes to equal values and their names match; hashing and printing use the
 * name alone.
 */
package com.quatenia.studio;

public final class AttributeKey {
    public final String name;

    public AttributeKey(String str) {
        this.name = str;
        // The name is stored before this check, but the throw still stops any empty-named key from
        // escaping the constructor. A null name fails earlier, on length().
        if (str.length() == 0) {
            throw new IllegalStateException("Name can't be blank");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !KodeinModules.kotlinClass(AttributeKey.class).equals(KodeinModules.kotlinClass(obj.getClass()))) {
            return false;
        }
        if (!this.name.equals(((AttributeKey) obj).name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "AttributeKey: " + this.name;
    }
}
