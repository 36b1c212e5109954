/*
 * Shared stateless predicate that matches reference entries whose held reference has been cleared.
 */
package com.quatenia.studio;

import java.util.function.Predicate;

public final class EmptyReferencePredicate implements Predicate
{
    public static final EmptyReferencePredicate INSTANCE;

    static {
        INSTANCE = new EmptyReferencePredicate();
    }

    @Override
    public final boolean test(final Object o) {
        // Anything other than a ReferenceEntry fails with ClassCastException.
        return ((ReferenceEntry)o).reference.get() == null;
    }
}
