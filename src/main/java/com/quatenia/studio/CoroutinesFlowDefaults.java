package com.quatenia.studio;

public abstract class CoroutinesFlowDefaults {

    /**
     * Read from a system property, assigned once in the static initializer below.
     */
    public static final int defaultConcurrency;

    static {
        defaultConcurrency = SystemProps.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
