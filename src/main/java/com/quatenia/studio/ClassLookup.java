package com.quatenia.studio;

/**
 * Checks whether an optional dependency's class is on the class path.
 */
public final class ClassLookup {
    private ClassLookup() {
    }

    public static Class<?> ensureClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
