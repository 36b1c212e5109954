/*
 * Creates one shared DelegateHolder lazily and returns it on every call; the check and the
 * creation run under the singleton's lock, so concurrent first calls build only one holder.
 */
package com.quatenia.studio;

import android.content.Context;

public final class HelperSingleton {
    public static final HelperSingleton instance;
    public DelegateHolder holder;

    static {
        HelperSingleton instance2 = new HelperSingleton();
        instance2.holder = null;
        instance = instance2;
    }

    public static DelegateHolder getInstance(Context context) {
        HelperSingleton singleton = HelperSingleton.instance;
        synchronized (singleton) {
            if (singleton.holder == null) {
                // The application context is preferred over a possibly shorter-lived one; the
                // given context is used only when it has none.
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                singleton.holder = new DelegateHolder(appContext, 18);
            }
            return singleton.holder;
        }
    }
}
