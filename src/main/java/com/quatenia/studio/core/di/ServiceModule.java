/*
 * Holds the module named "service", built from ServiceKt$serviceModule$1's instance.
 */
package com.quatenia.studio.core.di;

import com.quatenia.studio.Module;

public abstract class ServiceModule {
    public static final Module module = new Module("service", ServiceKt$serviceModule$1.INSTANCE);
}
