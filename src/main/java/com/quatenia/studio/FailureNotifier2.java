/*
 * Runnable that hands the stored exception to the task's failure listener, so the failure is
 * reported on whichever thread runs it.
 */
package com.quatenia.studio;

public final class FailureNotifier2 implements Runnable {
    public final Exception exception;
    public final TaskImpl task;

    public FailureNotifier2(TaskImpl task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        task.failureListener.onFailure(exception);
    }
}
