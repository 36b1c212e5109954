/*
 * Handles the broadcast sent when a grouped notification is dismissed and closes that group
 * through ActivityBinding, first setting the app context when none is set.
 */
package games.my.mrgs.notifications.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatenia.studio.ActivityBinding;
import com.quatenia.studio.MrgsService;

import games.my.mrgs.MRGService;

public class MRGSDeleteNotificationReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (MRGService.getAppContext() == null) MrgsService.setAppContext(context);
        int groupId = intent.getIntExtra("group_id", -1);
        // The default of -1 marks a broadcast without group_id, which is ignored; zero counts as a
        // valid group here.
        if (groupId >= 0) {
            ActivityBinding.getInstance(context).closeGroup(groupId);
        }
    }
}
