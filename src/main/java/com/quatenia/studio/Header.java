package com.quatenia.studio;

/**
 * A name and its value, as the MRGS HTTP clients send them: a header, a form field, or a file
 * part (field name and file path).
 */
public final class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return this.name + ": " + this.value;
    }
}
