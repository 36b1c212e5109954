/*
 * Disposable handle for one value parked at a fixed index in a flow's circular buffer, together
 * with its continuation. dispose holds the flow's lock, clears the slot to NO_VALUE only if the
 * slot still holds this handle, then calls j() on the flow.
 */
package com.quatenia.studio;

public final class SharedFlowSlot implements DisposableHandle {
    public final kotlinx.coroutines.flow.e flow;
    public final long index;
    public final CameraContinuation continuation;
    public final Object value;

    public SharedFlowSlot(kotlinx.coroutines.flow.e eVar, long j, Object obj, CameraContinuation cameraContinuation) {
        this.flow = eVar;
        this.index = j;
        this.value = obj;
        this.continuation = cameraContinuation;
    }

    @Override
    public final void dispose() {
        kotlinx.coroutines.flow.e flow = this.flow;
        synchronized (flow) {
            // Nothing is cleared when the index is below the value returned by flow.o().
            if (this.index >= flow.o()) {
                Object[] buffer = flow.j;
                Intrinsics.checkNotNull(buffer);
                long j = this.index;
                // The index is masked with length - 1, which relies on a power-of-two buffer
                // length; for example, index 13 in an 8-slot buffer maps to slot 5. The identity
                // check keeps a slot that now holds another entry from being cleared.
                if (buffer[((int) j) & (buffer.length - 1)] == this) {
                    ResultUtils.setBufferAt(buffer, j, ResultUtils.NO_VALUE);
                    flow.j();
                }
            }
        }
    }
}
