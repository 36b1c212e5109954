/*
 * Runnable that reports a stored NoClassDefFoundError to the listener's futureCallback as a
 * ClassNotFoundException with the same message and cause.
 */
package com.quatenia.studio;

public final class FailureNotifier implements Runnable {
    public FailureNotifier(FutureCallbackListener listener, NoClassDefFoundError error) {
        this.callback = listener;
        this.error = error;
    }

    public final FutureCallbackListener callback;
    public final NoClassDefFoundError error;

    @Override
    public final void run() {
        callback.futureCallback.onFailure(new ClassNotFoundException(error.getMessage(), error.getCause()));
    }
}
