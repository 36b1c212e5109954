package games.my.mrgs.notifications;

/**
 * Stand-in for the MRGS SDK's notification channel group description, which the recovered
 * sources lack: an id and a user-visible name.
 */
public class MRGSNotificationChannelGroup {
    public final String id;
    public final String name;

    public MRGSNotificationChannelGroup(String id, String name) {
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
