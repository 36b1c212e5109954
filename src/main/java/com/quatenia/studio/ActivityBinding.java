package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSMap;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The notification groups the MRGS notifications show: for each group id, the ids of its
 * notifications and their developer payloads, until the group is closed.
 */
public final class ActivityBinding {
    private static volatile ActivityBinding instance;

    public final Hashtable<Integer, List> groupNotifications = new Hashtable<>();
    public final Hashtable<Integer, List> groupPayloads = new Hashtable<>();

    public static ActivityBinding getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityBinding.class) {
                if (instance == null) {
                    instance = new ActivityBinding();
                }
            }
        }
        return instance;
    }

    /**
     * Forgets the group's notifications and payloads.
     */
    public synchronized void closeGroup(int groupId) {
        this.groupNotifications.remove(groupId);
        this.groupPayloads.remove(groupId);
        this.groupMessages.remove(groupId);
        this.groupNotificationIds.remove(groupId);
    }

    /**
     * For each group id, the messages of its notifications, and the id its notification is
     * posted under (the id of the group's first notification).
     */
    public final Hashtable<Integer, List<String>> groupMessages = new Hashtable<>();
    public final Hashtable<Integer, Integer> groupNotificationIds = new Hashtable<>();

    /**
     * Adds a notification to its group (a null payload is kept as an empty map).
     */
    @SuppressWarnings("unchecked")
    public synchronized void add(int groupId, int notificationId, MRGSMap payload, String message) {
        if (!this.groupNotifications.containsKey(groupId)) {
            this.groupNotifications.put(groupId, new ArrayList());
            this.groupPayloads.put(groupId, new ArrayList());
            this.groupMessages.put(groupId, new ArrayList<>());
            this.groupNotificationIds.put(groupId, notificationId);
        }
        this.groupNotifications.get(groupId).add(notificationId);
        this.groupPayloads.get(groupId).add(payload != null ? payload : new MRGSMap());
        this.groupMessages.get(groupId).add(message);
    }

    /**
     * Group id 0 means no group: such a notification is shown on its own.
     */
    public boolean isGroupVisible(int groupId) {
        return groupId > 0 && this.groupNotifications.containsKey(groupId);
    }

    public int getNotificationId(int groupId) {
        Integer id = this.groupNotificationIds.get(groupId);
        return id != null ? id : groupId;
    }

    public List<String> getGroupMessages(int groupId) {
        List<String> messages = this.groupMessages.get(groupId);
        return messages != null ? new ArrayList<>(messages) : new ArrayList<>();
    }
}
