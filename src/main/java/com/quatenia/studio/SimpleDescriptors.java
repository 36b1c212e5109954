/*
 * Holds a fixed set of four descriptors, from UIntSerializer, ULongSerializer, UByteSerializer and
 * UShortSerializer. It also tests whether a class descriptor is inline and belongs to that set.
 */
package com.quatenia.studio;

import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class SimpleDescriptors {
    public static final Set SIMPLE_DESCRIPTORS;

    static {
        SIMPLE_DESCRIPTORS = Intrinsics.setOf(new SerialDescriptor[] { UIntSerializer.descriptor, ULongSerializer.descriptor, UByteSerializer.descriptor, UShortSerializer.descriptor });
    }

    public static final boolean isSimple(final ClassSerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "<this>");
        // Both conditions must hold. A descriptor that isn't inline is rejected before the set
        // lookup happens.
        return descriptor.isInline && SimpleDescriptors.SIMPLE_DESCRIPTORS.contains(descriptor);
    }
}
