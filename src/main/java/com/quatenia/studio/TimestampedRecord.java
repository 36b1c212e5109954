/*
 * Adds a code, a timestamp, a tag and a value in final fields to the kind and name passed on to
 * NamedEntry.
 */
package com.quatenia.studio;

public final class TimestampedRecord extends NamedEntry {
    public final int code;
    public final long timestamp;
    public final String tag;
    public final String value;

    public TimestampedRecord(int kind, String name, int code, long timestamp, String tag, String value) {
        super(kind, name);
        this.code = code;
        this.timestamp = timestamp;
        this.tag = tag;
        this.value = value;
    }
}
