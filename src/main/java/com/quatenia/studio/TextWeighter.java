/*
 * Static helpers for unrelated jobs: reading little-endian shorts, trace logging, duration
 * formatting, reading and writing a Ktor URL builder, picking a JSON write mode, counting UTF-8
 * bytes, suppressing ViewGroup layout, and turning an HTTP request into a parameter map.
 * setPathSegments writes the builder's h list that buildPath reads, selectWriteMode resolves map
 * keys through findContextualDescriptor, and buildRequestParams takes its action name from
 * extractActionName. The one shared state is the static suppressLayoutAvailable flag, which
 * setSuppressLayout clears when the platform method is missing.
 */
package com.quatenia.studio;

import android.os.Build;
import android.view.ViewGroup;

import games.my.mrgs.MRGSList;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.utils.MRGSJson;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.EmptyList;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.internal.WriteMode;

public abstract class TextWeighter {

    public static boolean suppressLayoutAvailable = true;

    /**
     * The masks stop sign extension, so bytes 0x34, 0x12 at offset give 0x1234 (4660) and results
     * stay in 0..65535; offset + 1 must lie inside data or indexing throws.
     */
    public static int readUnsignedShortLE(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    /**
     * The verb is left-justified to 22 characters so task names line up across log lines.
     */
    public static final void logLine(
        NamedTask task,
        TraceContext context,
        String verb
    ) {
        TraceLog.logger.fine(context.tag + " " + String.format("%-22s", verb) + ": " + task.name);
    }

    /**
     * Returns carrierDescriptor itself except when g() is true, where the result of recursing on
     * k(0) is returned. For a CONTEXTUAL kind it first registers with lookup any serializer
     * CryptoUtils.findSerializer finds; a null finding registers nothing.
     */
    public static final SerialDescriptor findContextualDescriptor(
        SerialDescriptor carrierDescriptor,
        AdapterLookup lookup
    ) {
        Intrinsics.checkNotNullParameter(carrierDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(lookup, "module");
        if (Intrinsics.areEqual(carrierDescriptor.c(), SerialKinds.CONTEXTUAL)) {
            ExtendedMarker providedSerializer = CryptoUtils.findSerializer(carrierDescriptor);
            if (providedSerializer != null) {
                AdapterLookup.register(lookup, providedSerializer);
            }
        } else if (carrierDescriptor.g()) {
            return findContextualDescriptor(carrierDescriptor.k(0), lookup);
        }
        return carrierDescriptor;
    }

    /**
     * Rounds half away from zero: the added or subtracted half unit counters integer division
     * truncating toward zero. The 999_500 cut-offs move values that would round to 1000 into the
     * next unit, so 999_499 ns is 999 µs but 999_500 ns is 1 ms.
     */
    public static final String formatDuration(long ns) {
        String formatted;
        if (ns <= -999_500_000) {
            formatted = (ns - 500_000_000) / 1_000_000_000 + " s ";
        } else if (ns <= -999_500) {
            formatted = (ns - 500_000) / 1_000_000 + " ms";
        } else if (ns <= 0) {
            formatted = (ns - 500) / 1_000 + " \u00b5s";
        } else if (ns < 999_500) {
            formatted = (ns + 500) / 1_000 + " \u00b5s";
        } else if (ns < 999_500_000) {
            formatted = (ns + 500_000) / 1_000_000 + " ms";
        } else {
            formatted = (ns + 500_000_000) / 1_000_000_000 + " s ";
        }
        // Right-aligned to six characters: 1_234_567 ns gives (1_234_567 + 500_000) / 1_000_000 =
        // 1, shown as "  1 ms"; seconds carry a trailing space to match the width of the
        // two-letter units.
        return String.format("%6s", formatted);
    }

    public static final String buildAuthority(io.ktor.http.c urlBuilder) {
        Intrinsics.checkNotNullParameter(urlBuilder, "<this>");
        StringBuilder sb = new StringBuilder();
        StringBuilder userInfo = new StringBuilder();
        String user = urlBuilder.e;
        String password = urlBuilder.f;
        // The ':' and password are added only after a user, and '@' ends the user info even
        // without a password.
        if (user != null) {
            userInfo.append(user);
            if (password != null) {
                userInfo.append(':');
                userInfo.append(password);
            }
            userInfo.append("@");
        }
        String userInfoText = userInfo.toString();
        Intrinsics.checkNotNullExpressionValue(userInfoText, "StringBuilder().apply(builderAction).toString()");
        sb.append(userInfoText);
        sb.append(urlBuilder.b_2);
        int port = urlBuilder.c_2;
        // Port 0 and a port equal to urlBuilder.a_2.b are left out; any other port becomes ":"
        // plus the number.
        if (port != 0 && port != urlBuilder.a_2.b) {
            sb.append(":");
            sb.append(String.valueOf(port));
        }
        String authority = sb.toString();
        Intrinsics.checkNotNullExpressionValue(authority, "StringBuilder().apply(builderAction).toString()");
        return authority;
    }

    public static final String buildPath(io.ktor.http.c urlBuilder) {
        Intrinsics.checkNotNullParameter(urlBuilder, "<this>");
        List list = urlBuilder.h;
        return list.isEmpty()
            ? ""
            : list.size() == 1
                ? ((CharSequence) kotlin.collections.c.F0(list)).length() == 0 ? "/" : (String) kotlin.collections.c.F0(list)
                : kotlin.collections.c.K0(list, "/", null, null, null, 62);
    }

    /**
     * For "/v1/api/user/login" the split gives "", "v1", "api", "user", "login", since the leading
     * slash makes an empty first element; the result is "user_login", and paths with two or fewer
     * segments give "".
     */
    public static String extractActionName(URL url) {
        String[] split = url.getPath().split("/");
        String str = "";
        if (split.length <= 3) {
            return str;
        }
        String[] tail =
            Arrays.copyOfRange(split, 3, split.length); // keep the path segments after the first two
        int length = tail.length;
        if (length != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(tail[0]);
            for (int i = 1; i < length; i++) {
                sb.append((CharSequence) "_").append(tail[i]);
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * Replaces urlBuilder.h outright, the list buildPath reads; a path of exactly "/" stores
     * io.ktor.http.d.a_2 rather than a split result.
     */
    public static void setPathSegments(io.ktor.http.c urlBuilder, String path) {
        Intrinsics.checkNotNullParameter(urlBuilder, "<this>");
        Intrinsics.checkNotNullParameter(path, "value");
        List segments;
        if (kotlin.text.b.l(path)) {
            segments = EmptyList.a;
        } else if (path.equals("/")) {
            segments = io.ktor.http.d.a_2;
        } else {
            segments = kotlin.collections.c.Y0(kotlin.text.b.x(path, new char[]{'/'}));
        }
        Intrinsics.checkNotNullParameter(segments, "<set-?>");
        urlBuilder.h = segments;
    }

    /**
     * Counts UTF-8 bytes without encoding: 1 below 128, 2 below 2048, 3 for other non-surrogates,
     * 4 for a valid pair, so "a", U+00E9, U+20AC, U+1F600 total 1 + 2 + 3 + 4 = 10. Bit 0 of
     * defaultsMask forces beginIndex to 0, and counting always runs to the end of string.
     */
    public static long utf8Size(
        int beginIndex,
        int defaultsMask,
        String string
    ) {
        if ((defaultsMask & 1) != 0) {
            beginIndex = 0;
        }
        int length = string.length();
        Intrinsics.checkNotNullParameter(string, "$this$utf8Size");
        if (beginIndex < 0) {
            throw new IllegalArgumentException(MiscUtils.concatIntString(beginIndex, "beginIndex < 0: ").toString());
        }
        if (length < beginIndex) {
            throw new IllegalArgumentException(MiscUtils.concatIntStringsMixed(length, beginIndex, "endIndex < beginIndex: ", " < ").toString());
        }
        if (length > string.length()) {
            throw new IllegalArgumentException(MiscUtils.newBuilderIntStrings(length, "endIndex > string.length: ", " > ").append(string.length()).toString());
        }
        long size = 0;
        int index = beginIndex;
        while (index < length) {
            char ch = string.charAt(index);
            if (ch < 128) {
                size++;
            } else if (ch < 2048) {
                size += 2;
            } else if (ch < 55296 || ch > 57343) {
                // not a surrogate: three bytes in UTF-8
                size += 3;
            } else {
                // Only a high surrogate (55296..56319) followed by a low one (56320..57343) counts
                // as a pair; a missing next char reads as 0 and fails the test.
                int nextIndex = index + 1;
                char next = nextIndex < length ? string.charAt(nextIndex) : (char) 0;
                if (ch > 56319 || next < 56320 || next > 57343) {
                    // unpaired surrogate: counted as a single replacement byte
                    size++;
                    index = nextIndex;
                } else {
                    // high surrogate followed by a low surrogate: four bytes in UTF-8
                    size += 4;
                    index += 2;
                }
                continue;
            }
            index++;
        }
        return size;
    }

    /**
     * Below SDK 29 the call is still tried until a NoSuchMethodError clears
     * suppressLayoutAvailable, after which such calls do nothing.
     */
    public static void setSuppressLayout(ViewGroup group, boolean suppressed) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppressed);
        } else if (suppressLayoutAvailable) {
            try {
                group.suppressLayout(suppressed);
            } catch (NoSuchMethodError error) {
                suppressLayoutAvailable = false;
            }
        }
    }

    /**
     * Chosen by the c() kind: SizedBase gives POLY_OBJ, LIST gives LIST, MAP depends on its key,
     * and every other kind gives OBJ.
     */
    public static final WriteMode selectWriteMode(JsonEncoder encoder, SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(encoder, "<this>");
        Intrinsics.checkNotNullParameter(descriptor, "desc");
        CameraLog kindC = descriptor.c();
        if (kindC instanceof SizedBase) {
            return WriteMode.POLY_OBJ;
        } else if (Intrinsics.areEqual(kindC, SerialKindConstants.LIST)) {
            return WriteMode.LIST;
        } else if (Intrinsics.areEqual(kindC, SerialKindConstants.MAP)) {
            // The k(0) key, as findContextualDescriptor returns it, writes as MAP when its kind is
            // a FixedCapacityBase or VisibilityTransition.DEFAULT; other key kinds fall back to
            // LIST only with allowStructuredKeys, else invalidMapKeyError is thrown.
            SerialDescriptor keyDescIn = descriptor.k(0);
            SerialDescriptor keyDescriptor = findContextualDescriptor(keyDescIn, encoder.module);
            CameraLog keyKind = keyDescriptor.c();
            if (!(keyKind instanceof FixedCapacityBase) && !Intrinsics.areEqual(keyKind, VisibilityTransition.DEFAULT)) {
                if (encoder.config.allowStructuredKeys) {
                    return WriteMode.LIST;
                }
                throw Preconditions.invalidMapKeyError(keyDescriptor);
            } else {
                return WriteMode.MAP;
            }
        }
        return WriteMode.OBJ;
    }

    /**
     * Result shape is {"params": {"GET": action name plus query pairs, "POST": parsed JSON body}};
     * unsupported or failing bodies give an empty POST map instead of an error.
     */
    public static MRGSMap buildRequestParams(HttpRequestData httpRequestData) {
        MRGSMap result = new MRGSMap();
        URL url = httpRequestData.url;

        String actionName = extractActionName(url);
        result.put("action", actionName);

        MRGSMap queryParams = new MRGSMap();
        String query = url.getQuery();
        if (StringUtils.isNotEmpty(query)) { // extract query params
            String[] queryPairs = query.split("&");
            for (String pair : queryPairs) {
                if (pair.isEmpty()) {
                    continue;
                }
                // Limit -1 keeps empty values: "a=1&b=&c" gives a=1 with b and c empty, and in
                // "a=1=2" a keeps only "1".
                String[] keyValue = pair.split("=", -1);
                queryParams.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        result.putAll(queryParams);

        MRGSMap postParams;
        MultiTypeHolder requestBody = httpRequestData.body;
        if (requestBody == null) {
            postParams = new MRGSMap();
        } else if (requestBody.primary != MediaType.APPLICATION_JSON) {
            postParams = new MRGSMap(); // unsupported mime
        } else {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                os.write((byte[]) requestBody.secondary, 0, requestBody.count);
                String bodyStr = os.toString("utf-8");
                if (StringUtils.isEmpty(bodyStr)) {
                    postParams = new MRGSMap();
                } else if (bodyStr.startsWith("{")) {
                    postParams = MRGSJson.mapWithString(bodyStr);
                } else if (bodyStr.startsWith("[")) {
                    String endpoint = extractActionName(url);
                    MRGSList jsonArray = MRGSJson.listWithString(bodyStr);
                    postParams = "event_metrics_add".equals(endpoint) ? new MRGSMap("metrics", jsonArray) : new MRGSMap();
                } else {
                    postParams = new MRGSMap();
                }
            } catch (Exception e) {
                StreamUtils.closeQuietly(os);
                postParams = new MRGSMap();
            }
        }

        MRGSMap requestsMap = new MRGSMap();
        requestsMap.put("GET", result);
        requestsMap.put("POST", postParams);
        return new MRGSMap("params", requestsMap);
    }
}
