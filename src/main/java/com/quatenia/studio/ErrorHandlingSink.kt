/*
 * Wraps a sink so that the first IOException from write, flush or close goes to a callback instead
 * of being thrown. From then on the sink counts as closed and later calls do nothing.
 */
package com.quatenia.studio

import java.io.IOException

class ErrorHandlingSink(delegate: Sink, private val errorCallback: (IOException) -> Unit) : ForwardingSink(delegate) {
    private var closed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (closed) {
            // The bytes are still consumed from the source, so callers see them as written.
            source.skip(byteCount)
            return
        }

        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            closed = true
            errorCallback(e)
        }
    }

    override fun flush() {
        if (closed) return

        try {
            super.flush()
        } catch (e: IOException) {
            closed = true
            errorCallback(e)
        }
    }

    override fun close() {
        if (closed) return

        try {
            super.close()
        } catch (e: IOException) {
            closed = true
            errorCallback(e)
        }
    }
}
