/*
 * Runnable that, when run, passes the id held in a and event type 4 to sendVirtualViewEvent on the
 * slider's j field.
 */
package com.google.android.material.slider;

public final class d implements Runnable {
    public final BaseSlider e;
    public int a;

    public d(BaseSlider slider) {
        this.e = slider;
        // -1: no virtual view selected yet
        a = -1;
    }

    @Override
    public final void run() {
        e.j.sendVirtualViewEvent(a, 4);
    }
}
