/*
 * Holds the module named "interactor", built from InteractorKt$interactorModule$1's instance.
 */
package com.quatenia.studio.core.di;

import com.quatenia.studio.Module;

public abstract class InteractorModule {
    public static final Module module = new Module("interactor", InteractorKt$interactorModule$1.INSTANCE);
}
