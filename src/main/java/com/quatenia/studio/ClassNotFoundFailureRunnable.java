/*
 * Reports a NoClassDefFoundError to the callback's listener as a ClassNotFoundException. The new
 * exception keeps the error's message and the error's own cause, not the error itself, and the
 * report happens whenever the runnable is run.
 */
package com.quatenia.studio;

public final class ClassNotFoundFailureRunnable implements Runnable {
    public final NoClassDefFoundError error;
    public final ResultCallback callback;

    public ClassNotFoundFailureRunnable(ResultCallback resultCallback, NoClassDefFoundError noClassDefFoundError) {
        this.callback = resultCallback;
        this.error = noClassDefFoundError;
    }

    @Override
    public final void run() {
        NoClassDefFoundError noClassDefFoundError = this.error;
        this.callback.listener.onFailure(new ClassNotFoundException(noClassDefFoundError.getMessage(), noClassDefFoundError.getCause()));
    }
}
