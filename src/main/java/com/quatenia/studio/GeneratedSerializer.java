/*
 * KSerializer that also exposes serializers for its children and type parameters.
 */
package com.quatenia.studio;

import kotlinx.serialization.KSerializer;

public interface GeneratedSerializer extends KSerializer {
    KSerializer[] childSerializers();

    KSerializer[] typeParametersSerializers();
}
