package com.quatenia.studio;

import android.content.Context;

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
    public void closeGroup(int groupId) {
        this.groupNotifications.remove(groupId);
        this.groupPayloads.remove(groupId);
    }
}
