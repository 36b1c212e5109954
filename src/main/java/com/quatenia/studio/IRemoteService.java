/*
 * Android binder interface type that adds no methods of its own.
 */
package com.quatenia.studio;

import android.os.IInterface;

public interface IRemoteService extends IInterface {
}
