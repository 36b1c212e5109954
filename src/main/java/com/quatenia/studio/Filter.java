/*
 * Abstract predicate over Item; each subclass decides in accept whether an item passes.
 */
package com.quatenia.studio;

public abstract class Filter {
    public abstract boolean accept(Item item);
}
