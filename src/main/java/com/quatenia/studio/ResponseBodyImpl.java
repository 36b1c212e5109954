/*
 * Response body that reads from entry 1 of a cache snapshot's sources and takes its length and
 * content type from raw header strings given at construction.
 */
package com.quatenia.studio;

import java.util.regex.Pattern;

public final class ResponseBodyImpl extends SizedBody {
    public final CacheSnapshot source;
    public final String rawDate;
    public final String rawLength;
    public final HA mediaType;

    public ResponseBodyImpl(CacheSnapshot source, String date, String len) {
        this.source = source;
        this.rawDate = date;
        this.rawLength = len;
        // The body source is entry 1 in the snapshot's sources list and must be a wF, or the cast
        // throws.
        wF body = (wF) source.sources.get(1);
        // The source is wrapped in a forwarding source and buffered once, and getSource hands out
        // that same buffered instance each time.
        this.mediaType = ChainCleaner.buffer(new ForwardingSource2(this, body, 1));
    }

    @Override
    public final long getContentLength() {
        // -1 stands for an unknown length and is returned when rawLength is null or not a number:
        // "512" gives 512, "abc" gives -1.
        long contentLength = -1;
        if (this.rawLength != null) {
            byte[] emptyBytes = GmtZone.EMPTY;
            try {
                contentLength = Long.parseLong(this.rawLength);
            } catch (NumberFormatException ignored) {
            }
        }
        return contentLength;
    }

    @Override
    public final MediaType2 getContentType() {
        MediaType2 parsedType = null;
        // The string passed as date is the one parsed as the media type; when it is null the
        // content type is null.
        if (this.rawDate != null) {
            Pattern pattern = MediaType2.PATTERN;
            parsedType = ChainCleaner.parseMediaType(this.rawDate);
        }
        return parsedType;
    }

    @Override
    public final M6 getSource() {
        return this.mediaType;
    }
}
