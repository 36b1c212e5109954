package games.my.mrgs.internal;

/**
 * Stand-in for the MRGS SDK's transfer manager names, which the recovered sources lack: the error
 * that a failed upload of a queued request is reported with. The transfer itself is the flat
 * MrgsTransferManager.
 */
public final class MRGSTransferManager {
    private MRGSTransferManager() {
    }

    public static final class MRGSTransferException extends Exception {
        public MRGSTransferException(String message) {
            super(message);
        }
    }
}
