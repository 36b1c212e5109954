package games.my.mrgs.notifications;

import java.io.Serializable;
import java.util.List;

/**
 * A notification group click queued by GroupDelegateWrapper while no delegate is set, saved to
 * disk with the queue.
 */
public final class PendingNotification implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int _groupId;
    public final List _notificationIds;
    public final List _developerPayload;
    public final boolean _isLocal;

    public PendingNotification(int groupId, List notificationIds, List developerPayload, boolean isLocal) {
        this._groupId = groupId;
        this._notificationIds = notificationIds;
        this._developerPayload = developerPayload;
        this._isLocal = isLocal;
    }
}
