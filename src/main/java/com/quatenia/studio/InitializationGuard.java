/*
 * Holds a single static AtomicBoolean, initially false, shared process-wide.
 */
package com.quatenia.studio;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializationGuard {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
