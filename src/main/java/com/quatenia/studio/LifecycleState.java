package com.quatenia.studio;

/**
 * Whether an activity of the app has started since the MRGS service was set up.
 */
public final class LifecycleState {
    private static volatile LifecycleState instance;

    public volatile boolean started;

    public static LifecycleState getInstance() {
        if (instance == null) {
            synchronized (LifecycleState.class) {
                if (instance == null) {
                    instance = new LifecycleState();
                }
            }
        }
        return instance;
    }
}
