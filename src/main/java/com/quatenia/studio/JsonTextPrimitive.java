/*
 * Holds a JSON primitive as the string form of its body plus a flag that controls how it prints.
 * b() always returns the raw content. When the flag is set, toString passes the content through
 * JsonStrings.appendQuoted; otherwise it returns the content unchanged. Two instances are equal
 * only when their runtime classes match, their flags match and their contents are equal. hashCode
 * combines the same two values as content hash plus flag hash times 31. For example, a body of 42
 * with the flag off stores and prints "42".
 */
package com.quatenia.studio;

public final class JsonTextPrimitive extends kotlinx.serialization.json.e {
    public final boolean prettyPrint;
    public final String content;

    @Override
    public final String b() { return this.content; }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !KodeinModules.classOf(JsonTextPrimitive.class).equals(KodeinModules.classOf(o.getClass()))) {
            return false;
        }

        if (this.prettyPrint != ((JsonTextPrimitive)o).prettyPrint) {
            return false;
        }

        if (!Intrinsics.areEqual(this.content, ((JsonTextPrimitive)o).content)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() { return this.content.hashCode() + Boolean.valueOf(this.prettyPrint).hashCode() * 31; }

    @Override
    public final String toString() {
        String content = this.content;

        if (this.prettyPrint) {
            final StringBuilder sb = new StringBuilder();
            JsonStrings.appendQuoted(sb, this.content);
            content = sb.toString();
            Intrinsics.checkNotNullExpressionValue(content, "StringBuilder().apply(builderAction).toString()");
        }
        return content;
    }

    public JsonTextPrimitive(final Object body, final boolean prettyPrint) {
        super();
        // A null body is rejected here before toString is called, so content is never null and
        // hashCode can use it directly.
        Intrinsics.checkNotNullParameter(body, "body");
        this.prettyPrint = prettyPrint;
        this.content = body.toString();
    }
}
