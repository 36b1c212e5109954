/*
 * Singleton that appends a non-null RegistryItem to the builder's registry items and ignores null
 * values.
 */
package com.quatenia.studio;

import java.util.ArrayList;

public final class ListItemAdder extends RuntimeChecks {
    public static final ListItemAdder instance = new ListItemAdder();

    @Override
    public final void appendTo(ConfigBuilder builder, Object obj) {
        RegistryItem item = (RegistryItem) obj;
        if (item != null) {
            Registry registry = builder.registry;
            // getClass throws NullPointerException when the builder has no registry, before
            // anything is added.
            registry.getClass();
            ((ArrayList) registry.items).add(item);
        }
    }
}
