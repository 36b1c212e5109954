/*
 * Success result wrapping one value, possibly null, with equality on that value and
 * "ResultOk(result=...)" as its text.
 */
package com.quatenia.studio;

public final class ResultOk extends StringUtils {
    public final Object result;

    public ResultOk(Object result) {
        this.result = result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultOk)) {
            return false;
        }
        return Fo.g(result, ((ResultOk) obj).result);
    }

    public final int hashCode() {
        Object obj = result;
        // A null result hashes to 0.
        return obj == null ? 0 : obj.hashCode();
    }

    public final String toString() {
        return "ResultOk(result=" + result + ")";
    }
}
