/*
 * A singleton header collection that is permanently empty: it has no names, get returns null for
 * every name, and isEmpty always reports true. Iteration is handed to HeaderDefaults.forEachEntry,
 * which visits this object's (empty) entries.
 */
package com.quatenia.studio;

import java.util.Set;

import kotlin.collections.EmptySet;

public final class EmptyHeaders implements Defaults {
    public static final EmptyHeaders INSTANCE = new EmptyHeaders();

    @Override
    public final Set names() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final void writeTo(EntryVisitor function) {
        HeaderDefaults.forEachEntry(this, function);
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final String get(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return null;
    }

    @Override
    public final String toString() {
        // With Kotlin's empty set this prints as "Headers []".
        return "Headers " + EmptySet.INSTANCE;
    }
}
