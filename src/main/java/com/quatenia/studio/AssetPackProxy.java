/*
 * A binder proxy that passes its binder, interface descriptor and mode straight to RemoteProxy.
 */
package com.quatenia.studio;

import android.os.IBinder;

public final class AssetPackProxy extends RemoteProxy {
    public AssetPackProxy(final IBinder binder, final String descriptor, final int mode) {
        super(binder, descriptor, mode);
    }
}
