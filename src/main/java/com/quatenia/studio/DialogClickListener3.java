/*
 * Dialog button handler whose behaviour is fixed by the kind given at construction. Kind 3 opens
 * the system app-details settings screen for this app. Every other kind finishes the host activity
 * and removes its task. The clicked button index is never read, so one listener instance does the
 * same thing whichever button fired it.
 */
package com.quatenia.studio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final int kind;
    public final HostActivity activity;

    public DialogClickListener3(HostActivity hostActivity, int i) {
        this.kind = i;
        this.activity = hostActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kinds 0, 1 and 2 and any unlisted value all end in finishAndRemoveTask; only kind 3
        // differs.
        switch (this.kind) {
            case 0:
                Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                activity.finishAndRemoveTask();
                return;
            case 1:
                Activity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "$activity");
                activity2.finishAndRemoveTask();
                return;
            case 2:
                Activity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "$activity");
                activity3.finishAndRemoveTask();
                return;
            case 3:
                Context context = this.activity;
                Intrinsics.checkNotNullParameter(context, "$activity");
                // The URI is "package:" followed by this app's own package name, so the settings
                // page for this app is shown. The host activity is left open in this case.
                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName())));
                return;
            default:
                Activity activity4 = this.activity;
                Intrinsics.checkNotNullParameter(activity4, "$activity");
                activity4.finishAndRemoveTask();
                return;
        }
    }
}
