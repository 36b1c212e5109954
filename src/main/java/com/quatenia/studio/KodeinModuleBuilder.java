/*
 * Extends a with a null first argument, a new set, and a new b that holds true, the allowOverride
 * flag and fresh empty collections. entries starts empty.
 */
package com.quatenia.studio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class KodeinModuleBuilder extends org.kodein.di.internal.a {
    public final ArrayList entries = new ArrayList<>();

    public KodeinModuleBuilder(boolean allowOverride) {
        super(null, "", new HashSet<>(),
                new org.kodein.di.internal.b(true, allowOverride, new HashMap<>(), new ArrayList<>(), new ArrayList<>()));
    }
}
