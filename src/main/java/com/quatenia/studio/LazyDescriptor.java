/*
 * Serialization descriptor that waits to build its real descriptor until first queried, then
 * forwards the name, kind and per-element queries to it. The annotation list and the two boolean
 * methods are answered here, so reading them never triggers the generator.
 */
package com.quatenia.studio;

import java.util.List;

import kotlin.collections.EmptyList;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class LazyDescriptor implements SerialDescriptor {
    // The wrapped descriptor is built on first use.
    public final Lazy descriptorLazy;

    public LazyDescriptor(Function0 descriptorGenerator) {
        this.descriptorLazy = kotlin.a.a(descriptorGenerator);
    }

    /**
     * Every forwarding method reaches the wrapped descriptor through this call.
     */
    public final SerialDescriptor getDescriptor() {
        return (SerialDescriptor) this.descriptorLazy.getValue();
    }

    @Override
    public final String getSerialName() {
        return this.getDescriptor().getSerialName();
    }

    @Override
    public final boolean i() {
        return false;
    }

    @Override
    public final int getElementsCount() {
        return this.getDescriptor().getElementsCount();
    }

    @Override
    public final String getElementName(int index) {
        return this.getDescriptor().getElementName(index);
    }

    @Override
    public final List getElementAnnotations(int index) {
        return this.getDescriptor().getElementAnnotations(index);
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int index) {
        return this.getDescriptor().getElementDescriptor(index);
    }

    @Override
    public final boolean isElementOptional(int index) {
        return this.getDescriptor().isElementOptional(index);
    }

    @Override
    public final int getElementIndex(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.getDescriptor().getElementIndex(name);
    }

    @Override
    public final ResultUtils getKind() {
        return this.getDescriptor().getKind();
    }

    @Override
    public final List getAnnotations() {
        // Always an empty list, whatever annotations the wrapped descriptor has.
        return EmptyList.INSTANCE;
    }

    @Override
    public final boolean g() {
        return false;
    }
}
