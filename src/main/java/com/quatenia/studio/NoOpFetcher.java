/*
 * A source decoder that never claims a source. When decode is called anyway, it drains the whole
 * source into a discard sink, closes it, and returns one shared result that holds a default
 * ColorDrawable.
 */
package com.quatenia.studio;

import android.graphics.drawable.ColorDrawable;

import coil.size.Size;

public final class NoOpFetcher implements SourceDecoder {
    public static final DiscardSink keyer;
    public static final NoOpFetcher instance;
    public static final DecodeResult transparentResult;

    static {
        instance = new NoOpFetcher();
        transparentResult = new DecodeResult(new ColorDrawable(), false);
        keyer = new DiscardSink();
    }

    @Override
    public final boolean handles(final BufferedSource bufferedSource) {
        // Returns false for every source, whatever it contains.
        return false;
    }

    @Override
    public final Object decode(final BitmapPool pool, final BufferedSource bufferedSource, final Size size, final DecodeOptions options, final Continuation continuation) {
        try {
            // Reads the source to its end, so nothing is left unread before it is closed.
            long value = bufferedSource.readAll(keyer);
            new Long(value);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                ResultUtils.closeFinally(bufferedSource, e);
            }
        }
        // The success path closes the source with no error.
        ResultUtils.closeFinally(bufferedSource, null);
        // Returns the same DecodeResult instance, including its drawable, on every call.
        return NoOpFetcher.transparentResult;
    }
}
