/*
 * Holds one header parameter as a name and value pair, compared with kotlin.text.b.f and hashed on
 * lower-cased text.
 */
package com.quatenia.studio;

import java.util.Locale;

public final class HeaderValueParam {
    public final String name;
    public final String value;

    public HeaderValueParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof HeaderValueParam) {
            HeaderValueParam headerValueParam = (HeaderValueParam) obj;
            if (kotlin.text.b.f(headerValueParam.name, this.name) && kotlin.text.b.f(headerValueParam.value, this.value)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Locale locale = Locale.ROOT;
        String lowerCase = this.name.toLowerCase(locale);
        int hashCode = lowerCase.hashCode();
        String lowerCase2 = this.value.toLowerCase(locale);
        // Equals valueHash plus 32 times nameHash; for name "A" and value "b" that is 98 + 32 × 97
        // = 3202, and Locale.ROOT keeps the lowercasing independent of the device locale.
        return lowerCase2.hashCode() + hashCode * 31 + hashCode;
    }

    @Override
    public final String toString() {
        return "HeaderValueParam(name=" + this.name + ", value=" + this.value + ")";
    }
}
