/*
 * Marker interface that adds no methods to Android's IInterface binder contract.
 */
package com.quatenia.studio;

import android.os.IInterface;

public interface RemoteCallbackInterface extends IInterface {
}
