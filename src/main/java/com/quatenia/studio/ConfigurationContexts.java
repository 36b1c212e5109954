/*
 * Builds a Context for the given Configuration by delegating to the wrapper's
 * createConfigurationContext.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.res.Configuration;

public abstract class ConfigurationContexts {
    public static Context createConfigContext(ThemedContextWrapper context, Configuration configuration) {
        return context.createConfigurationContext(configuration);
    }
}
