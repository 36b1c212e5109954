package com.quatenia.studio;

public abstract class CoroutinesFlowDefaults {

    /**
     * Always 0, assigned once in the static initializer below.
     */
    public static final int defaultConcurrency;

    static {
        defaultConcurrency = 0;

        SystemProps.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
