/*
 * Completable future tied to a job: cancelling with the interrupt flag set to true cancels the job
 * first, then the future itself.
 */
package com.quatenia.studio;

import java.util.concurrent.CompletableFuture;

public final class CancellableFuture extends CompletableFuture
{
    public final CancellableJob job;

    public CancellableFuture(final CancellableJob job) {
        this.job = job;
    }

    @Override
    public final boolean cancel(final boolean b) {
        if (b) {
            this.job.cancel();
        }
        return super.cancel(b);
    }
}
