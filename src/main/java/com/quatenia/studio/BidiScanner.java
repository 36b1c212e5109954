/*
 * Scans a character sequence backward from pos and returns each preceding code point's bidi
 * directionality; code points below 1792 are read from a table filled at class load.
 */
package com.quatenia.studio;

public final class BidiScanner {

    public static final byte[] DIRECTIONALITY_TABLE = new byte[1792];
    public int pos;
    public final int length;
    public char current;
    public final CharSequence text;

    static {
        for (int i = 0; i < 1792; i++) {
            DIRECTIONALITY_TABLE[i] = Character.getDirectionality(i);
        }
    }

    public BidiScanner(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /**
     * Needs pos > 0; moves pos back one char, or two for a surrogate pair, and leaves the char at
     * the old pos - 1 in current.
     */
    public final byte previousDirectionality() {
        this.current = this.text.charAt(this.pos - 1);
        char c = '\u0700';
        if (Character.isLowSurrogate(this.current)) {
            int codePoint = Character.codePointBefore(this.text, this.pos);
            this.pos -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        this.pos--;
        char c2 = this.current;
        if (c2 < c) {
            return DIRECTIONALITY_TABLE[c2];
        }
        return Character.getDirectionality(c2);
    }
}
