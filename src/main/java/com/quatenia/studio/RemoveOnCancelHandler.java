/*
 * Cancellation callback bound to one node. Whatever Throwable it receives, it calls v() on that
 * node; invoke returns Unit.
 */
package com.quatenia.studio;

public final class RemoveOnCancelHandler extends FlowBase {
    public final kotlinx.coroutines.internal.a node;

    public RemoveOnCancelHandler(kotlinx.coroutines.internal.a aVar) {
        this.node = aVar;
    }

    @Override
    public final void onCancel(Throwable th) {
        this.node.v();
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Throwable, so a non-null argument of any other type throws
        // ClassCastException.
        onCancel((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        return "RemoveOnCancel[" + this.node + ']';
    }
}
