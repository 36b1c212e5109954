/*
 * DiEntry subclass that pairs a container and a tag with one stored binding.
 */
package com.quatenia.studio;

public final class TaggedBinding extends DiEntry {
    public final org.kodein.di.internal.f binding;

    public TaggedBinding(DiContainer di, String tag, org.kodein.di.internal.f binding) {
        super(di, tag);
        this.binding = binding;
    }
}
