/*
 * An idle state that keeps the buffer and capacity of a wrapped BufferState. Its next and previous
 * states come from that wrapped state's own nextState and previousState fields.
 */
package com.quatenia.studio;

public final class IdleBufferedState extends AbstractBufferState {
    public final BufferState initial;

    public IdleBufferedState(final BufferState bufferState) {
        super(bufferState.buffer, bufferState.capacity);
        this.initial = bufferState;
    }

    @Override // com.quatenia.studio.AbstractBufferState
    public final AbstractBufferState getNextState() {
        return this.initial.nextState;
    }

    @Override // com.quatenia.studio.AbstractBufferState
    public final AbstractBufferState getPreviousState() {
        return this.initial.previousState;
    }

    @Override
    public final String toString() {
        return "IDLE(with buffer)";
    }
}
