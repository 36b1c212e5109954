/*
 * Immutable schedule item that stores a date, a type and a payload and returns them through the
 * ScheduleItem accessors. A null type given to the constructor is replaced by
 * ScheduleTypes.DEFAULT.
 */
package com.quatenia.studio;

public final class ScheduleEntry extends ScheduleItem {
    public final Long date;
    public final Object payload;
    public final ScheduleType type;

    public ScheduleEntry(Long date, ScheduleType type, Object payload) {
        if (type == null) {
            // the holder instance is read, but only its default value is used
            ScheduleType instance = ScheduleTypes.INSTANCE;
            type = ScheduleTypes.DEFAULT;
        }
        this.type = type;
        this.payload = payload;
        this.date = date;
    }

    @Override // com.quatenia.studio.ScheduleItem
    public final Long getDate() {
        return this.date;
    }

    @Override // com.quatenia.studio.ScheduleItem
    public final ScheduleType getType() {
        return this.type;
    }

    @Override // com.quatenia.studio.ScheduleItem
    public final IoConstants getPayload() {
        // The payload is stored as Object and cast only here, so a payload of another type fails
        // with ClassCastException on this call rather than at construction.
        return (IoConstants) this.payload;
    }
}
