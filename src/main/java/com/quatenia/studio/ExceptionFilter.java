/*
 * Job built on the given job that returns false for every child failure passed to
 * handleChildFailure.
 */
package com.quatenia.studio;

public final class ExceptionFilter extends JobBase {

    @Override
    public final boolean handleChildFailure(Throwable th) {
        return false;
    }

    public ExceptionFilter(CoroutineJob job) {
        super(job);
    }
}
