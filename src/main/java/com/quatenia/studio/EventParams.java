package com.quatenia.studio;

/**
 * The values a module adds to an MRGS request; params is the request body's map.
 */
public final class EventParams {
    public final Object params;

    public EventParams(Object params) {
        this.params = params;
    }
}
