package games.my.mrgs;

/**
 * Stand-in for the MRGS SDK's integration check outcome, which the recovered sources lack: a
 * status and a message for the developer.
 */
public interface MRGSIntegrationCheckResult {
    enum Status {
        SUCCESS,
        FAILED,
        DISABLED
    }

    Status getStatus();

    String getMessage();
}
