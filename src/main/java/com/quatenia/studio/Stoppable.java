/*
 * Contract for something that reports whether it is running and can be shut down.
 */
package com.quatenia.studio;

public interface Stoppable {
    boolean isRunning();

    void shutdown();
}
