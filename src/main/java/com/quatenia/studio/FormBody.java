/*
 * Builds an application/x-www-form-urlencoded request body from paired lists of already-encoded
 * names and values. Both contentLength and writeTo go through the one routine writeOrCountBytes.
 * contentLength writes into a scratch buffer and returns its size, while writeTo writes straight
 * into the sink's buffer, so the reported length matches the bytes written.
 */
package com.quatenia.studio;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class FormBody extends RequestBody {
    public static final MediaType2 CONTENT_TYPE;

    static {
        Pattern pattern = MediaType2.TYPE_PATTERN;
        CONTENT_TYPE = ChainCleaner.toMediaType("application/x-www-form-urlencoded");
    }

    public final List encodedNames;
    public final List encodedValues;

    /**
     * Names and values are paired by index, so the values list needs at least as many entries as
     * the names list, or writing fails partway.
     */
    public FormBody(ArrayList encodedNames, ArrayList encodedValues) {
        Intrinsics.checkNotNullParameter(encodedNames, "encodedNames");
        Intrinsics.checkNotNullParameter(encodedValues, "encodedValues");
        this.encodedNames = CollectionsUtil.toImmutableList(encodedNames);
        this.encodedValues = CollectionsUtil.toImmutableList(encodedValues);
    }

    /**
     * When countBytes is true the sink may be null, and output goes to a throwaway buffer that is
     * cleared once its size is read. Otherwise bytes go to the sink's buffer and 0 is returned.
     * For names [a, b] and values [1, 2], the output is a=1&b=2, so the count is 7.
     */
    public final long writeOrCountBytes(BufferedSink2 bufferedSink, boolean countBytes) {
        Buffer2 buffer;
        if (countBytes) {
            buffer = new Buffer2();
        } else {
            Intrinsics.checkNotNull(bufferedSink);
            buffer = bufferedSink.getBuffer();
        }

        List encodedNames = this.encodedNames;
        int count = encodedNames.size();

        for (int i = 0; i < count; i++) {
            if (i > 0) {
                // Byte 38 ('&') separates pairs, so it comes before every pair except the first.
                buffer.writeByte(38);
            }

            buffer.writeUtf8((String) encodedNames.get(i));
            // Byte 61 ('=') joins each name to its value.
            buffer.writeByte(61);
            buffer.writeUtf8((String) this.encodedValues.get(i));
        }

        if (countBytes) {
            long byteSize = buffer.size;
            buffer.clear();
            return byteSize;
        }
        return 0L;
    }

    @Override
    public final long contentLength() {
        return writeOrCountBytes(null, true);
    }

    @Override
    public final MediaType2 contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public final void writeTo(BufferedSink2 sink) {
        writeOrCountBytes(sink, false);
    }
}
