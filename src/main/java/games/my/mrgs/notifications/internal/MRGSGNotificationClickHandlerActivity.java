/*
 * Opens when the user taps a notification: it snapshots the tapped group's ids and payloads,
 * closes that group, and brings the app's launch activity to the front. The click is reported only
 * when this activity stops, using the title, message, id, group and payload in its current intent.
 * A group tap first goes to the local group delegate with the snapshots taken by processIntent,
 * and then the single click goes to the local delegate or the push wrapper. onCreate and
 * onNewIntent both route through processIntent, which calls setIntent so that onStop reads the
 * latest tap.
 */
package games.my.mrgs.notifications.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quatenia.studio.ActivityBinding;
import com.quatenia.studio.MrgsService;
import com.quatenia.studio.CryptoUtils;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.notifications.MRGSNotificationCenter;
import games.my.mrgs.notifications.MRGSPushNotificationHandler;
import games.my.mrgs.utils.MRGSJson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@SuppressLint("Registered")
public class MRGSGNotificationClickHandlerActivity extends Activity {

    /**
     * Copies taken in processIntent before closeGroup runs, so onStop reports the group as it
     * stood at the tap; both stay null until a group tap arrives.
     */
    public ArrayList groupNotificationIds;
    public ArrayList groupDeveloperPayloads;

    @SuppressWarnings({"unchecked"})
    public final void processIntent(Intent intent) {
        setIntent(intent);
        MRGSLog.d("MRGSGCMActivity processIntent");

        Bundle iExtras = intent.getExtras();
        if (iExtras != null) {
            int groupId = iExtras.getInt("MRGSNotificationGroupId");
            // A missing key makes getInt return 0, so here only ids above zero count as groups,
            // unlike the delete receiver, which also accepts zero.
            if (groupId > 0) {
                final Hashtable GN =
                        (Hashtable) ActivityBinding.getInstance(getApplicationContext()).groupNotifications;

                // An unknown group yields an empty list, which onStop treats as nothing to report
                // to the group delegate.
                final List ids = GN.containsKey(groupId) ? (List) GN.get(groupId) : new ArrayList();
                groupNotificationIds = new ArrayList(ids);
                final Hashtable h =
                        (Hashtable) ActivityBinding.getInstance(getApplicationContext()).groupPayloads;
                groupDeveloperPayloads = new ArrayList(h.containsKey(groupId) ? (List) h.get(groupId) : new ArrayList());

                // сигнализируем про закрытие группы уведомлений
                ActivityBinding.getInstance(getApplicationContext()).closeGroup(groupId);
            }
        }

        // стартуем основную активити
        String pack = getPackageName();

        PackageManager pm = getPackageManager();
        if (pm != null) {
            Intent i = pm.getLaunchIntentForPackage(pack);
            if (i != null) {
                // CLEAR_TOP together with SINGLE_TOP reuses a running launch activity and drops
                // the activities above it, instead of stacking a new copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MrgsService.setAppContext(this);
        MRGSLog.d("MRGSGCMActivity onCreate");
        processIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MRGSLog.d("MRGSGCMActivity onNewIntent");

        processIntent(intent);
    }

    @Override
    public final void onStop() {
        super.onStop();

        MRGSLog.d("MRGSGCMActivity onStop");

        String title;
        String msg;
        Bundle iExtras = getIntent().getExtras();

        if (iExtras != null) {
            title = iExtras.getString("MRGSNotificationTitle");
            msg = iExtras.getString("MRGSNotificationMessage");
            int notifyId = iExtras.getInt("MRGSNotificationId");
            int groupId = iExtras.getInt("MRGSNotificationGroupId");

            String devPayloadString = iExtras.getString("MRGSNotificationDeveloperPayload");
            // A missing payload string becomes an empty map, so the delegate gets a map rather
            // than null.
            MRGSMap m = devPayloadString != null ? (MRGSMap) MRGSJson.mapWithString(devPayloadString) : new MRGSMap();
            boolean isLocal = iExtras.getBoolean("MRGSNotificationIsLocal", false);

            MRGSLog.vp("title = " + title);
            MRGSLog.vp("msg = " + msg);
            MRGSLog.vp("notifyId = " + notifyId);

            MRGSNotificationCenter notificationCenter = MRGSNotificationCenter.getInstance();
            if (groupId > 0) {
                if (groupNotificationIds != null && groupNotificationIds.size() > 0) {
                    if (notificationCenter.getLocalGroupDelegate() != null) {
                        notificationCenter.getLocalGroupDelegate().clickOnNotificationGroup(
                                groupId,
                                groupNotificationIds,
                                groupDeveloperPayloads,
                                true);
                    }
                }
            }

            // Local taps go to the notification center's local delegate; remote ones go to the
            // push wrapper, which queues them while the app has no delegate set.
            MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate =
                    isLocal ? notificationCenter.getLocalDelegate() : MRGSPushNotificationHandler.getDelegate();

            if (!isLocal) CryptoUtils.processRemoteClick(notifyId);

            if (delegate != null) delegate.clickOnNotification(notifyId, title, msg, m, isLocal);

            // finish sits inside the extras check, so an intent with no extras leaves the activity
            // open.
            finish();
        }
    }
}
