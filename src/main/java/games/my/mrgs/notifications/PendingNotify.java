package games.my.mrgs.notifications;

import games.my.mrgs.MRGSMap;

import java.io.Serializable;

/**
 * A push callback queued by PushNotificationDelegateWrapper while no delegate is set, saved to
 * disk with the queue; _method tells which callback to replay.
 */
public final class PendingNotify implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum METHOD {
        CLICK_NOTIFICATION,
        RECEIVED_NOTIFICATION
    }

    public final int _idNotify;
    public final String _title;
    public final String _msg;
    public final MRGSMap _developerPayload;
    public final boolean _isLocal;
    public final METHOD _method;

    public PendingNotify(int idNotify, String title, String msg, MRGSMap developerPayload, boolean isLocal, METHOD method) {
        this._idNotify = idNotify;
        this._title = title;
        this._msg = msg;
        this._developerPayload = developerPayload;
        this._isLocal = isLocal;
        this._method = method;
    }
}
