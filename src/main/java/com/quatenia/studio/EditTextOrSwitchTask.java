/*
 * Reacts to a finished load on a weakly held EditText or SwitchCompat, with the constructor used
 * setting mode. On success the EditText goes to EditTextUtils.process with 1, or the switch has c
 * called on it. On failure, only the switch mode does anything.
 */
package com.quatenia.studio;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class EditTextOrSwitchTask extends LoadCallback {
    public final int mode;
    /**
     * A weak reference, so this task does not keep the view alive; get may return null once the
     * view is gone.
     */
    public final WeakReference targetRef;

    public EditTextOrSwitchTask(EditText editText) {
        mode = 0;
        targetRef = new WeakReference(editText);
    }

    public EditTextOrSwitchTask(SwitchCompat switchCompat) {
        mode = 1;
        targetRef = new WeakReference(switchCompat);
    }

    @Override
    public final void onLoaded() {
        switch (mode) {
            case 0:
                EditText editText = (EditText) targetRef.get();
                EditTextUtils.process(editText, 1);
                break;
            default:
                SwitchCompat switchCompat = (SwitchCompat) targetRef.get();
                if (switchCompat != null) switchCompat.c();
                break;
        }
    }

    @Override
    public void onLoadFailed() {
        switch (mode) {
            case 1:
                SwitchCompat switchCompat = (SwitchCompat) targetRef.get();
                if (switchCompat != null) switchCompat.c();
                break;
        }
    }
}
