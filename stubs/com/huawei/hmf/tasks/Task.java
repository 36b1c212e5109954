package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's task (Huawei HMS is not served here): the result of an HMS call, which
 * ends either with a result or with an exception. Only the members the app calls.
 */
public abstract class Task<T> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();

    /**
     * A task that has already failed with the given exception.
     */
    public static <T> Task<T> failed(final Exception exception) {
        return new Task<T>() {
            @Override
            public boolean isComplete() {
                return true;
            }

            @Override
            public boolean isSuccessful() {
                return false;
            }

            @Override
            public T getResult() {
                throw new IllegalStateException("Task failed", exception);
            }

            @Override
            public Exception getException() {
                return exception;
            }
        };
    }
}
