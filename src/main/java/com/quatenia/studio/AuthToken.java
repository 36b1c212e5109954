package com.quatenia.studio;

/**
 * An access token of the MRGS transfer: the token, when it was issued (seconds since boot) and
 * how many seconds it stays valid.
 */
public final class AuthToken {
    public final String accessToken;
    public final int issuedAt;
    public final int expiresIn;

    public AuthToken(String accessToken, int issuedAt, int expiresIn) {
        this.accessToken = accessToken;
        this.issuedAt = issuedAt;
        this.expiresIn = expiresIn;
    }
}
