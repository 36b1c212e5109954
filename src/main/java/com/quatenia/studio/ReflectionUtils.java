package com.quatenia.studio;

/**
 * Class look-ups for optional dependencies that may be missing at run time.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Class<?> findClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
