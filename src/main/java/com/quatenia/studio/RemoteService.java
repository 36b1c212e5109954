/*
 * An Android binder interface type that adds no methods to IInterface.
 */
package com.quatenia.studio;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
