/*
 * Status info extended with a numeric code, a timestamp and a message; the constructor's kind and
 * date fill code and time.
 */
package com.quatenia.studio;

public final class StatusDetail extends StatusInfo {
    public final int code;
    public final long time;
    public final String message;

    public StatusDetail(int id, String text, int kind, long date, String message) {
        super(id, text);
        this.code = kind;
        this.time = date;
        this.message = message;
    }
}
