package games.my.mrgs.notifications;

import android.app.NotificationManager;

/**
 * Stand-in for the MRGS SDK's notification channel description, which the recovered sources
 * lack: what NotificationCenterImpl turns into an Android notification channel and back.
 */
public class MRGSNotificationChannel {
    public final String id;
    public final String name;
    public final int importance;
    public String description;
    public String group;
    public String sound;
    public boolean vibrate;
    public boolean lights;

    /**
     * A channel of default importance.
     */
    public MRGSNotificationChannel(String id, String name) {
        this(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public MRGSNotificationChannel(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getImportance() {
        return this.importance;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The name of a raw resource of the app, or empty for none.
     */
    public String getSound() {
        return this.sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public boolean shouldVibrate() {
        return this.vibrate;
    }

    public void enableVibration(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean shouldShowLights() {
        return this.lights;
    }

    public void enableLights(boolean lights) {
        this.lights = lights;
    }
}
