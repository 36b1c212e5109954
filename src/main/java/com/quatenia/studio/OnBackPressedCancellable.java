/*
 * Undoes one back-press callback registration: cancel removes the callback from the deque held in
 * the dispatcher's b field and drops this handle from the callback's cancellables. A second call
 * finds the callback gone from the deque and removes nothing there.
 */
package com.quatenia.studio;

import java.util.ArrayDeque;

public final class OnBackPressedCancellable implements CancellableAction {

    public final androidx.activity.b dispatcher;

    public final BackPressedCallback callback;

    public OnBackPressedCancellable(androidx.activity.b dispatcher, BackPressedCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        ArrayDeque arrayDeque = this.dispatcher.b;
        BackPressedCallback backPressedCallback = this.callback;
        arrayDeque.remove(backPressedCallback);
        backPressedCallback.cancellables.remove(this);
    }
}
