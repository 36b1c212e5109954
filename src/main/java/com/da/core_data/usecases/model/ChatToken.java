/*
 * Wraps a chat token string and decides at construction whether it counts as valid, using an exp
 * value read from inside the token. The constructor takes the element at index 1 of parts, decodes
 * it as URL-safe Base64 into UTF-8 JSON, reads exp, and compares it in milliseconds against the
 * current time. Equality and hashing use only the token text, not valid.
 */
package com.da.core_data.usecases.model;

import android.util.Log;

import com.quatenia.studio.ChatTokenCompanion;
import com.quatenia.studio.Fo;
import com.quatenia.studio.HB;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.V5;
import com.quatenia.studio.lp;
import com.quatenia.studio.tJ;

import java.nio.charset.Charset;
import java.util.Base64;
import java.util.List;

import kotlin.text.b;

public final class ChatToken {
    private static final ChatTokenCompanion Companion = new ChatTokenCompanion();
    public final String token;
    public final boolean valid;

    public ChatToken(String token) {
        Fo.p(token, "token");
        this.token = token;
        // An empty token skips parsing and leaves valid false.
        boolean mayBeExpired = token.length() != 0;

        if (mayBeExpired) {
            List<String> parts = b.w(token, new String[]{"."});
            try {
                Charset charset = Charset.forName("UTF-8");
                // Decodes with the URL-safe Base64 alphabet and reads the bytes as UTF-8; a parts
                // list shorter than two throws here and goes to the catch.
                String payload = new String(Base64.getUrlDecoder().decode(parts.get(1).getBytes(charset)), charset);
                lp json = tJ.f(ChatToken$checkExpTimeJwt$json$1.INSTANCE);
                ChatToken$TokenExpTime tokenExpTime = (ChatToken$TokenExpTime) json.b(payload,
                        V5.H(json.b, HB.c(ChatToken$TokenExpTime.class)));
                // exp is compared with System.currentTimeMillis, so it must be in milliseconds
                // since the epoch for the comparison to hold.
                long currentTime = System.currentTimeMillis();
                Log.e("ChatAggregatorRepositoryImpl", "exp time: " + tokenExpTime.exp + ", ct:" + currentTime);
                // The token counts as valid only while it expires more than a day from now
                mayBeExpired = (tokenExpTime.exp - 86400000L) > currentTime;
            } catch (Exception e) {
                Log.e("ChatAggregatorRepositoryImpl", "Error parsing JWT: " + e);
                mayBeExpired = true;
            }
        }
        this.valid = mayBeExpired;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatToken)) return false;
        return Fo.g(this.token, ((ChatToken) o).token);
    }

    /**
     * Only token is hashed, matching equals, which also ignores valid.
     */
    public final int hashCode() {
        return this.token.hashCode();
    }

    public final String toString() {
        return MiscUtils.appendStrings(new StringBuilder("ChatToken(token="), this.token, ")");
    }
}
