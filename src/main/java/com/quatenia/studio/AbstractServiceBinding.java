/*
 * Abstract base that joins BindingCallbacks with Android's ServiceConnection and declares no
 * members of its own.
 */
package com.quatenia.studio;

import android.content.ServiceConnection;

public abstract class AbstractServiceBinding implements BindingCallbacks, ServiceConnection {
}
