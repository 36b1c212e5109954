/*
 * Holds one Store instance, created with the holder and never reassigned.
 */
package com.quatenia.studio;

public final class StateHolder {
    public final Store state = new Store();

    public StateHolder() {
    }
}
