package com.quatenia.studio;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.MRGSTransferManager;

/**
 * A failed upload of the MRGS transfer (the transfer error role of ViewDragCallback's
 * companion): the request leaves the sending queue, a kept request goes back to the buffer for
 * a later round, and the service hears of the failure.
 */
public final class TransferErrorHandler {
    private TransferErrorHandler() {
    }

    public static void handleTransferError(HttpRequestData request, int code, MRGSTransferManager.MRGSTransferException exception) {
        MRGSLog.vp("exception = " + exception.getLocalizedMessage());
        // The request leaves the sending queue first, so it never sits in both the queue and
        // the retry buffer.
        MrgsTransferManager.sendingQueue.remove(request);
        // 400 and 404 are never retried, even for kept requests.
        if (request.persistent && code != 400 && code != 404) {
            MrgsTransferManager.sendingBuffer.add(request);
        }
        MRGSMap data = TransferRequestParams.buildRequestParams(request);
        MrgsTransferManager.listener.uploadFailed(data, exception.getMessage(), (MRGSMap) data.get("params"));
    }
}
