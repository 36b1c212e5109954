/*
 * Callable that runs FontLoader.loadFont with arguments fixed at construction, so it can be handed
 * to an executor. The mode picks how failures leave call(): mode 0 lets them propagate, and any
 * other mode turns them into a FontLoadResult.
 */
package com.quatenia.studio;

import android.content.Context;

import java.util.concurrent.Callable;

public final class AsyncLoader implements Callable
{
    public final int mode;
    public final String name;
    public final Context context;
    public final AdapterLookup settings;
    public final int retries;
    
    public AsyncLoader(final String name, final Context context, final AdapterLookup settings, final int retries, final int mode) {
        this.mode = mode;
        this.name = name;
        this.context = context;
        this.settings = settings;
        this.retries = retries;
    }
    
    @Override
    public final Object call() {
        switch (this.mode) {
            // Exceptions here leave call() unchanged; when run through an executor they reach the
            // caller from Future.get wrapped in an ExecutionException.
            case 0: {
                return FontLoader.loadFont(this.name, this.context, this.settings, this.retries);
            }
            default: {
                // Any failure is reported as a result with status -3.
                try {
                    return FontLoader.loadFont(this.name, this.context, this.settings, this.retries);
                }
                catch (final Throwable t) {
                    return new FontLoadResult(-3);
                }
            }
        }
    }
}
