/*
 * Request body that forwards delay lookup and writing to a wrapped body while reporting its own
 * fixed MediaType2 instead of the wrapped body's, so callers see the substituted type.
 */
package com.quatenia.studio;

public final class ScopedDelegate extends RequestBody
{
    public final RequestBody delegate;
    public final MediaType2 context;

    public ScopedDelegate(final RequestBody delegate, final MediaType2 context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final long getDelay() {
        return this.delegate.getDelay();
    }

    @Override
    public final MediaType2 getContext() {
        return this.context;
    }

    @Override
    public final void dispatch(final BufferedSink2 bufferedSink2) {
        this.delegate.dispatch(bufferedSink2);
    }
}
