/*
 * Stands between push events and the app's push delegate, queueing clicks and receipts that arrive
 * before a delegate exists. Each instance persists its queue to the store named by its prefix plus
 * pendingNotifications.buf. The constructor reloads and deletes that file, each queued event
 * rewrites it with the full list, and setExtendedDelegate replays the queue to the new delegate
 * and then removes the file. Entries are PendingNotify records tagged with the callback to replay,
 * so clicks and receipts come back in the order they arrived.
 */
package games.my.mrgs.notifications;

import com.quatenia.studio.MrgsService;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSMetrics;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.MRGSLifecycleModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PushNotificationDelegateWrapper implements MRGSPushNotificationHandler.MRGSPushNotificationDelegate {

    public MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate;
    public final List pendingNotifications;
    public final String storeKey;
    public PushNotificationDelegateWrapper(String storeKey) {
        this.storeKey = storeKey.concat("pendingNotifications.buf");
        // Each add is synchronized, but iterating a synchronized list still needs a manual lock on
        // the list, which setExtendedDelegate takes.
        pendingNotifications = Collections.synchronizedList(new ArrayList());
        List l = MRGSPushNotificationHandler.loadPending(this.storeKey);
        if (l != null) {
            pendingNotifications.addAll(l);
            //noinspection StringConcatenationMissingWhitespace
            MRGSLog.d("PushNotifications addAll size: " + pendingNotifications.size());
        }
        MRGSPushNotificationHandler.clearStore(this.storeKey);
    }

    public final void setExtendedDelegate(MRGSPushNotificationHandler.MRGSPushNotificationDelegate d) {
        //noinspection StringConcatenationMissingWhitespace
        MRGSLog.d("PushNotifications setDelegateEx " + d);
        delegate = d;

        if (delegate != null) {
            final List pendingNotifications = this.pendingNotifications;
            if(!pendingNotifications.isEmpty()){
                MRGSLog.d(String.format("PushNotifications setDelegateEx has %d pending notifications. Sending to delegate ",
                        pendingNotifications.size()));

                // The lock covers both the loop and clear, so an add from another thread waits
                // until they finish and is neither seen half-way through iteration nor wiped by
                // clear.
                synchronized (pendingNotifications) {
                for(Object o : pendingNotifications) {
                    final PendingNotify pn = (PendingNotify) o;

                    // _method decides which delegate callback the entry replays; a value matching
                    // neither case is skipped and cleared with the rest.
                    switch (pn._method) {
                        case CLICK_NOTIFICATION:{
                            MRGSLog.d("PushNotifications ex notify click");
                            delegate.clickOnNotification(pn._idNotify, pn._title, pn._msg, pn._developerPayload, pn._isLocal);
                            for (MRGSLifecycleModule m : ((MrgsService) MRGService.getInstance()).lifecycleModules.modules) {
                                // no per-module handling
                            }
                        } break;
                        case RECEIVED_NOTIFICATION: {
                            MRGSLog.d("PushNotifications ex notify receive");
                            delegate.receivedNotification(pn._idNotify, pn._title, pn._msg, pn._developerPayload, pn._isLocal);
                        } break;
                    }
                }
                pendingNotifications.clear();
                }
                MRGSPushNotificationHandler.clearStore(storeKey);
            }
        }
    }

    @Override
    public final void clickOnNotification(int idNotify, String title, String message, MRGSMap developerPayload, boolean isLocal) {
        // The metric is recorded for every click, whether it is queued or delivered.
        MRGSMetrics.addMetric(-7, 1, 0, idNotify);

        if (delegate == null) {
            MRGSLog.d("PushNotifications clickOnNotificationGroup store");

            final PendingNotify pn = new PendingNotify(idNotify, title, message, developerPayload, isLocal, PendingNotify.METHOD.CLICK_NOTIFICATION);
            pendingNotifications.add(pn);
            // The saved list holds receipts as well as clicks, so after a restart both kinds are
            // replayed.
            MRGSPushNotificationHandler.saveStore(storeKey, pendingNotifications);
        }
        if (delegate != null) {
            MRGSLog.d("PushNotifications clickOnNotificationGroup to extended delegate");
            delegate.clickOnNotification(idNotify, title, message, developerPayload, isLocal);
        }
        for (MRGSLifecycleModule m : ((MrgsService) MRGService.getInstance()).lifecycleModules.modules) {
            // no per-module handling
        }
    }

    @Override
    public final void receivedNotification(int idNotify, String title, String message, MRGSMap developerPayload, boolean isLocal) {
        if (delegate == null) {
            MRGSLog.d("PushNotifications receivedNotification store");

            // Tagged RECEIVED_NOTIFICATION so the replay calls receivedNotification rather than
            // clickOnNotification.
            final PendingNotify pn = new PendingNotify(idNotify, title, message, developerPayload, isLocal, PendingNotify.METHOD.RECEIVED_NOTIFICATION);
            pendingNotifications.add(pn);
            MRGSPushNotificationHandler.saveStore(storeKey, pendingNotifications);
        }
        if (delegate != null) {
            MRGSLog.d("PushNotifications receivedNotification to extended delegate");
            delegate.receivedNotification(idNotify, title, message, developerPayload, isLocal);
        }
    }
}
