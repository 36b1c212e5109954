/*
 * Short-lived activity that asks for the notification-posting permission and reports the answer to
 * a ResultReceiver passed in its extras. onCreate takes the receiver from the launch intent, or
 * from the saved state after recreation, and requests the permission with code 1005.
 * onRequestPermissionsResult sends RESULT_OK with a granted flag and finishes. onSaveInstanceState
 * keeps the receiver under the same key, so a recreated activity can still answer.
 */
package games.my.mrgs.notifications.internal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.quatenia.studio.AppUtils;

import games.my.mrgs.MRGSLog;

public class PostPermissionActivity extends Activity {

    public static final int NO_RESULT = 0;

    public ResultReceiver resultReceiver;
    public boolean requested = false;

    public boolean hasResult = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = savedInstanceState == null
                ? getIntent().getExtras()
                : savedInstanceState;
        resultReceiver = extras.getParcelable("post_notifications_result_receiver");
        if (resultReceiver == null) {
            MRGSLog.d("Post permission activity can,t send results, result receiver is null");
            finish();
        }
        requested = true;
        AppUtils.requestPermissions(
                this,
                new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                1005);
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1005){
            Bundle permissionData = new Bundle();
            permissionData.putBoolean(
                    "mrgs_notifications_granted_key",
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if(resultReceiver != null){
                resultReceiver.send(RESULT_OK, permissionData);
            }
            hasResult = true;
        }
        // Finishes for any request code, so the activity never outlives a single permission
        // dialog.
        finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("post_notifications_result_receiver", resultReceiver);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();
        MRGSLog.d("PostPermission was requested: " + requested + ", has result: " + hasResult);
    }
}
