package com.quatenia.studio;

/**
 * Loads native code through NativeLoader when the class initializes. equals returns false for any
 * object that is not an UnsupportedValue.
 */
public final class UnsupportedValue {
    static {
        NativeLoader.load();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof UnsupportedValue) {
            ((UnsupportedValue) obj).getClass();
            throw null;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        throw null;
    }

    @Override // java.lang.Object
    public final String toString() {
        throw null;
    }
}
