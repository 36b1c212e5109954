/*
 * Binder that carries a reference to an ExtractionForegroundService, so a client bound in the same
 * process can reach the service instance.
 */
package com.quatenia.studio;

import android.os.Binder;

import com.google.android.play.core.assetpacks.ExtractionForegroundService;

public final class ExtractionServiceBinder extends Binder {
    public final ExtractionForegroundService service;

    public ExtractionServiceBinder(ExtractionForegroundService service) {
        super();
        this.service = service;
    }
}
