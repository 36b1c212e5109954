/*
 * Restores the state saved under "androidx:appcompat" when the activity signals it is ready,
 * wrapping that step in a show and dismiss on the activity's callback host.
 */
package com.quatenia.studio;

public final class AppCompatInitializer implements ReadyCallback {
    public final BaseActivity host;

    public AppCompatInitializer(BaseActivity activity) {
        this.host = activity;
    }

    @Override
    public final void onReady() {
        BaseActivity activity = this.host;
        WeakCallbackHost host = activity.getCallbackHost();
        // The host is shown before the saved state is consumed and dismissed right after, so the
        // consume always runs between these two calls.
        host.show();
        ((StateRegistry) activity.stateController.registry).consumeState("androidx:appcompat");
        host.dismiss();
    }
}
