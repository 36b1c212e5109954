/*
 * Exposes a reflected Java type and resolves a value for it with a given TypeResolver.
 */
package com.quatenia.studio;

import java.lang.reflect.Type;

public interface ReflectTypeProvider {
    Type getType();

    Object resolve(TypeResolver typeResolver);
}
