package games.my.mrgs;

/**
 * Stand-in for the MRGS SDK's user description, which the recovered sources lack: the id the
 * app gave its current user.
 */
public class MRGSUser {
    public final String userId;

    public MRGSUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }
}
