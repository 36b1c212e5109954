package com.quatenia.studio;

/**
 * Work run on a TaskExecutor's thread; kind 11 queues a metric and sends the queue.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final TaskExecutor executor;
    public final Object argument;

    public DispatchRunnable(int kind, TaskExecutor executor, Object argument) {
        this.kind = kind;
        this.executor = executor;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (this.kind == 11) {
            this.executor.enqueue((JsonMap) this.argument);
            TaskExecutor.processQueue();
        } else {
            throw new IllegalStateException("Unknown dispatch kind " + this.kind);
        }
    }
}
