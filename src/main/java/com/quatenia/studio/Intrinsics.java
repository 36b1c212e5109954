package com.quatenia.studio;

/**
 * Null checks and equality used by the files compiled from Kotlin; each delegates to the Kotlin
 * runtime's own intrinsics.
 */
public final class Intrinsics {

    private Intrinsics() {
    }

    // Throws NullPointerException naming the parameter when value is null.
    public static void checkNotNullParameter(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    // Null-safe equals: two nulls are equal.
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    // String concatenation where the right side may be null ("null" is appended).
    public static String stringPlus(String self, Object other) {
        return kotlin.jvm.internal.Intrinsics.stringPlus(self, other);
    }

    // Throws NullPointerException naming the expression when a platform call returned null.
    public static void checkNotNullExpressionValue(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    // Shrunk name of checkNotNullParameter.
    public static void p(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }
}
