/*
 * Holds a flag set whose flags field is typed as Kotlin's EmptySet, so it can never hold any
 * flags. EMPTY is the shared instance built from an empty set and an empty map. The constructor
 * rejects a null flags argument.
 */
package com.quatenia.studio;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

public final class FlagSet {
    public static final FlagSet EMPTY = new FlagSet(EmptySet.INSTANCE, MapsKt.emptyMap());
    public final EmptySet flags;

    public FlagSet(EmptySet flags, Map map) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        this.flags = flags;
        new LinkedHashMap<>();
        ((EmptySet) map.entrySet()).getClass();
    }
}
