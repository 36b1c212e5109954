/*
 * Key of an int index and a reflective Method, made accessible on construction. Equality and
 * hashing use only the index and the method name, so overloads with the same name and index are
 * equal; e.g. index 2 hashes to the name's hash plus 62.
 */
package com.quatenia.studio;

import java.lang.reflect.Method;

public final class MethodKey {
    public final int index;
    public final Method method;

    public MethodKey(int i, Method method) {
        this.index = i;
        this.method = method;
        method.setAccessible(true);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MethodKey)) {
            return false;
        }
        MethodKey methodKey = (MethodKey) obj;
        return this.index == methodKey.index && this.method.getName().equals(methodKey.method.getName());
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.method.getName().hashCode() + (this.index * 31);
    }
}
