/*
 * Holds the module named "constant", built from ConstantKt$constantModule$1's instance.
 */
package com.quatenia.studio.core.di;

import com.quatenia.studio.Module;

public abstract class ConstantModule {
    public static final Module module = new Module("constant", ConstantKt$constantModule$1.INSTANCE);
}
