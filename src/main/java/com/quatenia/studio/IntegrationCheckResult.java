/*
 * Holds a status and message in public final fields; the MRGSIntegrationCheckResult getters return
 * those fields unchanged.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSIntegrationCheckResult;

/**
 * The outcome of MRGService.checkIntegration.
 */
public final class IntegrationCheckResult implements MRGSIntegrationCheckResult {
    public final Status status;
    public final String message;

    public IntegrationCheckResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // The message is printed in single quotes, so a null message prints as 'null'.
        return "IntegrationCheckResult{status=" + this.status + ", message='" + this.message + "'}";
    }
}
