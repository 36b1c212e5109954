/*
 * Shared no-op handle: disposing it does nothing, it has no parent, and it never accepts a child's
 * cancellation.
 */
package com.quatenia.studio;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override // com.quatenia.studio.ChildHandle
    public final boolean childCancelled(Throwable th) {
        // Always false, whatever throwable is passed, including null.
        return false;
    }

    @Override // com.quatenia.studio.DisposableHandle
    public final void dispose() {
    }

    @Override // com.quatenia.studio.ChildHandle
    public final Job2 getParent() {
        return null;
    }

    public final String toString() {
        return "NonDisposableHandle";
    }
}
