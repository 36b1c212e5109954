/*
 * Holds the module named "database", built from DatabseKt$databaseModule$1's instance.
 */
package com.quatenia.studio.core.di;

import com.quatenia.studio.Module;

public abstract class DatabaseModule {
    public static final Module module = new Module("database", DatabseKt$databaseModule$1.INSTANCE);
}
