/*
 * Forwards a dialog cancel to the owning fragment. It passes the fragment's own dialog, not the
 * DialogInterface it received.
 */
package com.quatenia.studio;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final BaseDialogFragment fragment;

    public DialogCancelListener(final BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        final BaseDialogFragment fragment = this.fragment;
        final Dialog dialog = fragment.dialog;
        // If the fragment currently holds no dialog, the cancel is dropped without reaching the
        // fragment.
        if (dialog != null) {
            fragment.onCancel(dialog);
        }
    }
}
