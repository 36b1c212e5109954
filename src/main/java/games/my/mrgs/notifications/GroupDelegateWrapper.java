/*
 * Buffers taps on notification groups until a group delegate is set, then hands them on. The
 * constructor reloads any list saved under storeKey into pendingNotifications and deletes the
 * file, so the list is held only in memory until the next tap is queued. While delegate is null,
 * clickOnNotificationGroup appends a PendingNotification and rewrites the whole list to storage.
 * setDelegate later replays the queue in arrival order and clears both the list and the file.
 */
package games.my.mrgs.notifications;

import games.my.mrgs.MRGSLog;

import java.util.LinkedList;
import java.util.List;

public final class GroupDelegateWrapper implements MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate {

    public MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate delegate;
    public final LinkedList pendingNotifications;
    public final String storeKey;
    @SuppressWarnings({"unchecked"})
    public GroupDelegateWrapper() {
        storeKey = "LocalpendingGroupNotifications.buf";
        pendingNotifications = new LinkedList();
        // loadPending gives null when the file is absent, when its bytes can't be turned back into
        // a list, or when reading fails, so the queue then starts empty.
        List l = MRGSPushNotificationHandler.loadPending(this.storeKey);
        if (l != null) {
            pendingNotifications.addAll(l);
        }
        MRGSPushNotificationHandler.clearStore(this.storeKey);
    }

    @SuppressWarnings({"unchecked"})
    public final void setDelegate(MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate d) {
        //noinspection StringConcatenationMissingWhitespace
        MRGSLog.d("MRGSPushNotificationGroupDelegateWrapper setDelegate " + d);
        delegate = d;

        if (delegate != null) {
            final LinkedList _pendingNotifications = this.pendingNotifications;

            if (!_pendingNotifications.isEmpty()) {

                MRGSLog.d(String.format("MRGSPushNotificationGroupDelegateWrapper setDelegate has %d pending notifications. Sending to delegate ", _pendingNotifications.size()));

                // The queue is cleared only after every entry has been passed on, so an exception
                // thrown by the delegate leaves the list and its file as they were.
                for (PendingNotification pn : (LinkedList<PendingNotification>) _pendingNotifications) {
                    delegate.clickOnNotificationGroup(pn._groupId, pn._notificationIds, pn._developerPayload, pn._isLocal);
                }
                _pendingNotifications.clear();

                MRGSPushNotificationHandler.clearStore(storeKey);
            }
        }
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public final void clickOnNotificationGroup(int groupId, List notificationIds, List developerPayload, boolean isLocal) {

        if (delegate == null) {
            MRGSLog.d("MRGSPushNotificationGroupDelegateWrapper clickOnNotificationGroup store pending notification");

            final LinkedList pn = pendingNotifications;
            pn.add(new PendingNotification(groupId, notificationIds, developerPayload, isLocal));
            // The whole list is written on every tap, so the file holds every queued tap: a third
            // tap saves a three-element list.
            MRGSPushNotificationHandler.saveStore(storeKey, pn);
        }

        if (delegate != null) {
            MRGSLog.d("MRGSPushNotificationGroupDelegateWrapper clickOnNotificationGroup to extended delegate");
            delegate.clickOnNotificationGroup(groupId, notificationIds, developerPayload, isLocal);
        }
    }

}
