/*
 * Wraps a BufferState and, depending on mode, answers some accessors from the wrapped state's
 * fields while leaving the rest to the inherited behaviour. The constructor passes the source's a
 * and b to the superclass. toString labels mode 0 Reading, mode 1 Reading+Writing and any other
 * value Writing.
 */
package com.quatenia.studio;

import java.nio.ByteBuffer;

public final class BufferView extends AbstractBufferState {
    public final int mode;
    public final BufferState source;

    public BufferView(BufferState bufferState, int mode) {
        super(bufferState.a, bufferState.b);
        this.mode = mode;
        this.source = bufferState;
    }

    @Override
    public ByteBuffer a() {
        int mode = this.mode;
        if (mode != 0) {
            // Modes 0 and 1 both return source.d, and every other mode uses the inherited result.
            return mode != 1 ? super.a() : this.source.d;
        }
        return this.source.d;
    }

    @Override
    public ByteBuffer b() {
        int mode = this.mode;
        if (mode != 1) {
            // Modes 1 and 2 both return source.c.
            return mode != 2 ? super.b() : this.source.c;
        }
        return this.source.c;
    }

    @Override
    public AbstractBufferState c() {
        return this.mode != 2 ? super.c() : this.source.h;
    }

    @Override
    public AbstractBufferState d() {
        return this.mode != 0 ? super.d() : this.source.h;
    }

    @Override
    public AbstractBufferState e() {
        int mode = this.mode;
        if (mode != 0) {
            // Mode 0 returns source.e and mode 1 returns source.g, so the two modes differ here.
            return mode != 1 ? super.e() : this.source.g;
        }
        return this.source.e;
    }

    @Override
    public AbstractBufferState f() {
        int mode = this.mode;
        if (mode != 1) {
            // Mode 1 returns source.f, while mode 2 returns source.e, the field that mode 0 uses
            // in e().
            return mode != 2 ? super.f() : this.source.e;
        }
        return this.source.f;
    }

    @Override
    public final String toString() {
        int mode = this.mode;
        if (mode != 0) {
            return mode != 1 ? "Writing" : "Reading+Writing";
        }
        return "Reading";
    }
}
