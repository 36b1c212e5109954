/*
 * Dialog click handler that starts a resolution Intent with request code 2, then dismisses the
 * dialog. It launches through a GoogleApiActivity when kind is 0 and through a ResolutionHost
 * otherwise.
 */
package com.quatenia.studio;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ResolutionDialogRedirect implements DialogInterface.OnClickListener {
    public ResolutionDialogRedirect(Intent intent, Object resolver, int request) {
        this.kind = request;
        this.intent = intent;
        this.target = resolver;
    }

    public final int kind;
    public final Intent intent;
    /**
     * Its runtime type must match kind, or the cast in runResolution fails.
     */
    public final Object target;

    public final void runResolution() {
        switch (this.kind) {
            case 0:
                // A null intent launches nothing, and the dialog is still dismissed.
                if (this.intent != null)
                    ((GoogleApiActivity) this.target).startActivityForResult(this.intent, 2);
                break;

            default:
                if (this.intent != null)
                    ((ResolutionHost) this.target).startForResult(2, this.intent);
                break;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        try {
            runResolution();
        } catch (ActivityNotFoundException e) {
            // A missing handler activity is logged, not thrown. A build fingerprint containing
            // generic adds the emulator hint to the log message.
            Log.e("DialogRedirect", Build.FINGERPRINT.contains("generic") ? "Failed to start resolution intent. This may occur when resolving Google Play services connection issues on emulators with Google APIs but not Google Play Store." : "Failed to start resolution intent.", e);
        } finally {
            // Runs on every path, including a failed launch.
            dialog.dismiss();

        }
    }
}
