/*
 * Dialog button handler that sends the user to a permission screen chosen by kind. Kind 0 opens a
 * vendor autostart management activity by explicit component. Kind 1 opens a vendor permission
 * editor for this app. Any other value opens the system overlay-permission settings for this
 * package. Kinds 0 and 1 log an intent-building failure and start from the application context,
 * and kind 1 shows a toast when the start fails.
 */
package com.quatenia.studio;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Context context;

    public PermissionSettingsClickListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                Context context = this.context;
                Fo.p(context, "$context");
                Context applicationContext = context.getApplicationContext();
                Fo.o(applicationContext, "context.applicationContext");
                Intent intent = null;
                try {
                    intent = new Intent();
                    // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, needed because the activity is started
                    // from the application context rather than an Activity.
                    intent.setFlags(0x10000000);
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                } catch (Exception ex) {
                    Log.e("AndroidUtilities", "Can't get MIUI perm manager intent, e: " + ex);
                    intent = null;
                }
                if (intent != null) {
                    applicationContext.startActivity(intent);
                } else {
                    Log.w("AndroidUtilities", "MIUI Autostart failed!!!");
                }
                break;
            }
            case 1: {
                Context context = this.context;
                Fo.p(context, "$context");
                Context applicationContext = context.getApplicationContext();
                Fo.o(applicationContext, "context.applicationContext");
                Intent intent = null;
                try {
                    intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setFlags(0x10000000);
                    // The uid of the running process and the package name tell the editor which
                    // app's entry to open.
                    intent.putExtra("extra_package_uid", android.os.Process.myUid());
                    intent.putExtra("extra_pkgname", applicationContext.getPackageName());
                } catch (Exception ex) {
                    Log.e("AndroidUtilities", "Can't get MIUI perm manager intent, e: " + ex);
                    intent = null;
                }
                if (intent != null) {
                    try {
                        applicationContext.startActivity(intent);
                    } catch (Exception ex) {
                        // If nothing can handle the action, a toast with the background-permission
                        // failure text replaces the crash.
                        AndroidUtilities.showToast(applicationContext, R.string.system_permission_background_fail, 0);
                    }
                } else {
                    Log.w("AndroidUtilities", "MIUI Permission manager failed!!!");
                }
                break;
            }
            default: {
                Context context = this.context;
                Fo.p(context, "$context");
                // The "package:" URI scopes the settings screen to this app; here the start uses
                // the given context and sets no new-task flag.
                context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())));
                break;
            }
        }
    }
}
