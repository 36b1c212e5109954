/*
 * An IOException that carries an integer status code and an optional error payload alongside its
 * message. The message must be non-null, and the payload may be null when no error body was
 * parsed.
 */
package com.da.core_data.usecases.utils;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.core.platform.InvalidSocialToken;

import java.io.IOException;

public final class BackendException extends IOException {
    private final int code;
    private final InvalidSocialToken error;

    public BackendException(int code, String message, InvalidSocialToken invalidSocialToken) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.error = invalidSocialToken;
    }

    public final int getCode() {
        return this.code;
    }

    public final InvalidSocialToken getError() {
        return this.error;
    }
}
