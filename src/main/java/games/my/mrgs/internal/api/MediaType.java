package games.my.mrgs.internal.api;

/**
 * Stand-in for the MRGS SDK's media type of a request body, which the recovered sources lack;
 * toString is its Content-Type. Stored requests keep it by ordinal.
 */
public enum MediaType {
    TEXT_PLAIN("text/plain"),
    APPLICATION_FORM("application/x-www-form-urlencoded"),
    APPLICATION_JSON("application/json"),
    MULTIPART_FORM("multipart/form-data");

    private final String contentType;

    MediaType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return this.contentType;
    }
}
