package games.my.mrgs.notifications;

/**
 * Stand-in for the MRGS SDK's notification channel description, which the recovered sources
 * lack: an id and a user-visible name.
 */
public class MRGSNotificationChannel {
    public final String id;
    public final String name;

    public MRGSNotificationChannel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
