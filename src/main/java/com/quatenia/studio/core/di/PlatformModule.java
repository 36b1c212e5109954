/*
 * Holds the module named "platform", built from PlatformKt$platformModule$1's instance.
 */
package com.quatenia.studio.core.di;

import com.quatenia.studio.Module;

public abstract class PlatformModule {
    public static final Module module = new Module("platform", PlatformKt$platformModule$1.INSTANCE);
}
