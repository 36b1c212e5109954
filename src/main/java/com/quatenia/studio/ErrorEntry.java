/*
 * A NamedEntry that adds an error code, a message text and a timestamp to the kind and name passed
 * to the parent.
 */
package com.quatenia.studio;

public final class ErrorEntry extends NamedEntry {
    public final int code;
    public final String message;
    public final long timestamp;

    /**
     * The message argument comes last, after timestamp.
     */
    public ErrorEntry(int kind, String name, int code, long timestamp, String message) {
        super(kind, name);
        this.code = code;
        this.timestamp = timestamp;
        this.message = message;
    }
}
