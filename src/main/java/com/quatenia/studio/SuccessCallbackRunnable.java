/*
 * Captures a callback owner and a string, so that running it later calls owner.callback.onSuccess
 * with that string on whatever thread runs it.
 */
package com.quatenia.studio;

public final class SuccessCallbackRunnable implements Runnable {

    public final CallbackOwner owner;
    public final String value;

    public SuccessCallbackRunnable(CallbackOwner callback, String param) {
        owner = callback;
        value = param;
    }

    @Override
    public final void run() {
        owner.callback.onSuccess(value);
    }

}
