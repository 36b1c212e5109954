/*
 * Takes the permission activity's answer on the main looper and passes a granted flag to the
 * listener, saving a preference when the platform says a rationale should be shown.
 */
package games.my.mrgs.notifications.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.quatenia.studio.AppUtils;
import com.quatenia.studio.CryptoUtils;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.notifications.MRGSNotificationPermissionListener;

public class PostPermissionResultReceiver extends ResultReceiver {

    public final MRGSNotificationPermissionListener listener;
    public PostPermissionResultReceiver(MRGSNotificationPermissionListener listener) {
        super(new Handler(Looper.getMainLooper()));
        this.listener = listener;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        boolean isGranted = false;
        // -1 is Activity.RESULT_OK, the only code PostPermissionActivity sends; any other code
        // counts as not granted.
        if(resultCode == -1){
            isGranted = resultData.getBoolean("mrgs_notifications_granted_key");
        }
        boolean shouldShowRationalePermission = AppUtils.shouldShowRationale(
                MRGService.getInstance().getCurrentActivity(),
                android.Manifest.permission.POST_NOTIFICATIONS
        );

        if(shouldShowRationalePermission) {
            // The flag is written only when the rationale check is true, so a later false result
            // leaves an earlier true in place.
            CryptoUtils.putBoolean("post_notification_request_was_show", true);
        }
        MRGSLog.d("PostPermission result, is permission granted: " + isGranted);
        listener.onGrandNotificationsResult(isGranted);
    }
}
