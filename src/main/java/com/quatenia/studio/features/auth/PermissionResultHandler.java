/*
 * Receives a ServiceLauncher's permission result as a map from permission name to granted flag. If
 * a denied permission may no longer be asked for, it shows a dialog offering the app settings and
 * stops. Otherwise it passes ServiceLauncher$requestPermissions$1$1 whether every permission was
 * granted. An empty result does nothing.
 */
package com.quatenia.studio.features.auth;

import com.quatenia.studio.AlertDialogBuilder;
import com.quatenia.studio.AlertDialogParams;
import com.quatenia.studio.AppUtils;
import com.quatenia.studio.DialogClickListener3;
import com.quatenia.studio.HostActivity;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.PermissionCallback;
import com.quatenia.studio.PermissionHost;
import com.quatenia.studio.PermissionRequest;
import com.quatenia.studio.R;

import java.util.Map;
import java.util.Set;

public final class PermissionResultHandler implements PermissionCallback {
    public final ServiceLauncher owner;

    public PermissionResultHandler(ServiceLauncher serviceLauncher) {
        this.owner = serviceLauncher;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ServiceLauncher$requestPermissions$1$1 callback;
        ServiceLauncher serviceLauncher = this.owner;
        Map map = (Map) obj;
        Intrinsics.checkNotNullParameter(serviceLauncher, "this$0");
        Intrinsics.checkNotNullExpressionValue(map, "it");
        callback = new ServiceLauncher$requestPermissions$1$1(serviceLauncher);
        // With an empty map, neither the callback nor a dialog runs.
        if (!map.isEmpty()) {
            PermissionHost fragment = serviceLauncher.fragment;
            HostActivity hostActivity = fragment.requireActivity();
            boolean allGranted = true;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String permission = (String) entry.getKey();
                boolean booleanValue = ((Boolean) entry.getValue()).booleanValue();
                // allGranted stays true only while every flag seen so far is true. For example,
                // {CAMERA: true, RECORD_AUDIO: false}, with a rationale still allowed for
                // RECORD_AUDIO, ends the loop with false and invokes the callback with false.
                allGranted = allGranted && booleanValue;
                if (!booleanValue) {
                    PermissionRequest permissionRequest = fragment.host;
                    // A null request holder counts as no rationale, so any denial then leads to
                    // the settings dialog.
                    if (!(permissionRequest != null ? AppUtils.shouldShowRequestPermissionRationale(permissionRequest.activity, permission) : false)) {
                        // The user chose "never ask again": offer to open the app settings instead
                        AlertDialogBuilder builder = new AlertDialogBuilder(hostActivity);
                        String message = hostActivity.getString(R.string.permission_never_ask_again_message, permission);
                        ((AlertDialogParams) builder.params).message = message;
                        builder.setPositiveButton(R.string.open_settings, new DialogClickListener3(hostActivity, 3));
                        builder.setNegativeButton(R.string.close, new DialogClickListener3(hostActivity, 4));
                        builder.create().show();
                        // Returning here leaves the remaining entries unchecked and skips the
                        // callback for this result.
                        return;
                    }
                }
            }
            callback.invoke(allGranted);
        }
    }
}
