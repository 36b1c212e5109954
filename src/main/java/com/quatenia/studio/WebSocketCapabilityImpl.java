/*
 * Stateless Capability with one shared INSTANCE that prints as WebSocketCapability.
 */
package com.quatenia.studio;

public final class WebSocketCapabilityImpl implements Capability {
    public static final WebSocketCapabilityImpl INSTANCE = new WebSocketCapabilityImpl();

    public String toString() {
        return "WebSocketCapability";
    }
}
