/*
 * Supplies converters for Optional types and returns null for any other type; for Optional it
 * fetches the converter of the wrapped value type and wraps it in an EditorController.
 */
package com.quatenia.studio;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

public final class OptionalTypeAdapterFactory extends JsonAdapterFactory {

    public static final OptionalTypeAdapterFactory INSTANCE = new OptionalTypeAdapterFactory();

    @Override
    public Converter2 create(Type type, Annotation[] annotations, AdapterLookup lookup) {
        if (ResultUtils.getRawType(type) != Optional.class) {
            return null;
        }

        ParameterizedType parameterized = (ParameterizedType) type;
        Type valueType = ResultUtils.getParameterUpperBound(0, parameterized);
        // The annotations are passed on unchanged to the lookup of the value type's converter.
        Converter2 fromJson = lookup.converter(valueType, annotations);
        return new EditorController(fromJson, 18);
    }
}
