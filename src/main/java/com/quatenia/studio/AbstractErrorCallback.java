/*
 * Abstract base combining ResultCallback and Function1, leaving subclasses to implement onError.
 */
package com.quatenia.studio;

public abstract class AbstractErrorCallback implements ResultCallback, Function1 {
    public abstract void onError(Throwable th);
}
