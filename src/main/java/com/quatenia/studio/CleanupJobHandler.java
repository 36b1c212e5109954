/*
 * Single-use listener for one integration-check request. A server reply marks the reporter as
 * checked and builds the result from the params; a failure becomes a FAILED result carrying the
 * error text. Either way, finish unregisters the listener from the MRGS service before handing the
 * result to the consumer.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSIntegrationCheckResult;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.utils.optional.Consumer;

/**
 * Waits for the server's reply to one integration check, hands the result to the caller's
 * consumer and then unregisters itself.
 */
public final class CleanupJobHandler implements RequestListener {
    public final CrashReporter reporter;
    public final ModuleRegistry modules;
    public final MRGServiceParams params;
    public final Consumer consumer;

    public CleanupJobHandler(CrashReporter reporter, ModuleRegistry modules, MRGServiceParams params, Consumer consumer) {
        this.reporter = reporter;
        this.modules = modules;
        this.params = params;
        this.consumer = consumer;
    }

    @Override
    public void loadData(MRGSMap request, String response) {
        // The flag is already true when buildResult runs, because it is set first.
        this.reporter.checked = true;
        finish(this.reporter.buildResult(this.params));
    }

    @Override
    public void uploadFailed(MRGSMap request, String error, MRGSMap extra) {
        finish(new IntegrationCheckResult(MRGSIntegrationCheckResult.Status.FAILED, error));
    }

    private void finish(IntegrationCheckResult result) {
        ((MrgsService) MRGService.getInstance()).unregisterListener(this);
        // With no consumer the result is dropped, but the listener has still been unregistered.
        if (this.consumer != null) {
            this.consumer.accept(result);
        }
    }
}
