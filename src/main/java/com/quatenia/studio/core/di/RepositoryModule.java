/*
 * Holds the module named "repository", built from RepositoryKt$repositoryModule$1's instance.
 */
package com.quatenia.studio.core.di;

import com.quatenia.studio.Module;

public abstract class RepositoryModule {
    public static final Module module = new Module("repository", RepositoryKt$repositoryModule$1.INSTANCE);
}
