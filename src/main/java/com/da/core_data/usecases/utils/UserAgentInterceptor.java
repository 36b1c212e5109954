/*
 * An interceptor that attaches the configured User-Agent value to a request built from the chain,
 * then proceeds. Any response status of 300 or more is turned into a BackendException. For
 * statuses from 400 to 599 it also tries to parse the body into an InvalidSocialToken, and leaves
 * the payload null when parsing fails. Everything thrown, checked or not, leaves through
 * sneakyThrow unchanged.
 */
package com.da.core_data.usecases.utils;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.Ao;
import com.quatenia.studio.OA;
import com.quatenia.studio.SB;
import com.quatenia.studio.sC;
import com.quatenia.studio.tC;
import com.quatenia.studio.tJ;
import com.quatenia.studio.uo;
import com.quatenia.studio.vo;
import com.quatenia.studio.vp;

public final class UserAgentInterceptor implements Ao {
    public final vp json;
    public final String userAgent;
    /**
     * The inclusive bounds 400 and 599 are read back as first and last when deciding whether to
     * parse the body.
     */
    public final vo statusRange = new vo(400, 599, 1);

    public UserAgentInterceptor(String userAgent) {
        Intrinsics.checkNotNullParameter(userAgent, "userAgent");
        this.userAgent = userAgent;
        this.json = tJ.f(ApiInterceptor$parser$1.a);
    }

    @Override
    public final sC a(OA chain) {
        try {
            SB newBuilder = chain.f.f();
            newBuilder.c("User-Agent", this.userAgent);
            sC response = chain.b(newBuilder.a());
            int status = response.h;
            // Statuses below 300 pass through untouched. For example, 302 still throws, but with a
            // null payload because it lies below the range.
            if (status >= 300) {
                tC body = response.k;
                // A missing body becomes "", so the message then reads like "404: ".
                String bodyText = body != null ? body.h() : "";
                uo range = this.statusRange;
                int first = range.a;
                int last = range.e;
                InvalidSocialToken invalidSocialToken = null;
                // Only client and server errors are expected to carry an error payload
                if (first <= status && status <= last) {
                    // Parse failures are swallowed on purpose so that the BackendException below
                    // is still thrown, just without a payload.
                    try {
                        invalidSocialToken = (InvalidSocialToken) this.json.b(bodyText, InvalidSocialToken.Companion.serializer());
                    } catch (Exception ignored) {
                    }
                }
                // The message is the status followed by the raw body text. For example, 503 with
                // body "down" gives "503: down".
                throw new BackendException(status, status + ": " + bodyText, invalidSocialToken);
            }
            return response;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged, since the overridden method declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
