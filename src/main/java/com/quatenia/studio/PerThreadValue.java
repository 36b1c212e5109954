/*
 * ThreadLocal whose per-thread starting value is chosen by kind: 0 gives a strict US-locale
 * SimpleDateFormat for the pattern shown, zoned by GmtZone.zone; 1 a Random; 2 a new Dimensions; 3
 * Boolean.FALSE; any other kind 0L. Each thread gets its own formatter, since SimpleDateFormat is
 * not thread-safe.
 */
package com.quatenia.studio;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class PerThreadValue extends ThreadLocal {
    public final int kind;
    public PerThreadValue(
        int kind
    ) {
        super();
        this.kind = kind;
    }
    public Object initialValue() {
        switch (this.kind) {
            case 0:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                simpleDateFormat.setLenient(false);
                simpleDateFormat.setTimeZone(GmtZone.zone);
                return simpleDateFormat;
            case 1:
                return new Random();
            case 2:
                return new Dimensions();
            case 3:
                return Boolean.FALSE;
            default:
                return 0L;
        }
    }
}
