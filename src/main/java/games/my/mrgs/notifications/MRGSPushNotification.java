/*
 * Holds one local push's text, icons, grouping, channel fields and custom-view maps as public
 * fields, and round-trips them through JSON text. getJson puts every field into an MRGSMap under
 * its own name and has MRGSJson write it out; create parses such text with org.json and reads each
 * key back, so the key names in the two methods must stay the same. On reading, a missing number
 * comes back as 0, a missing string as null, and a missing custom map keeps its empty default. The
 * getters return the fields as they are, so a push can be filled either by assigning fields or
 * through create.
 */
package games.my.mrgs.notifications;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.utils.MRGSJson;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the MRGS SDK's local push description, which the recovered sources lack: what
 * NotificationCenterImpl schedules, kept in its list as the JSON of getJson and read back with
 * create.
 */
public class MRGSPushNotification {
    public int id;
    /**
     * When to show the push, in seconds since the epoch.
     */
    public long timestamp;
    public String title;
    public String message;
    public String icon;
    public String largeIcon;
    public String sound;
    public int badgeNumber;
    public int groupId;
    public String groupTitle;
    public String groupMessage;
    public int visibility;
    public MRGSMap developerPayload;
    public int customViewId;
    public int customGroupCounterId;
    /**
     * The custom maps start empty rather than null, and create keeps that empty map when its key
     * is absent or not a JSON object, unlike developerPayload, which then becomes null.
     */
    public MRGSMap customImage = new MRGSMap();
    public MRGSMap customText = new MRGSMap();
    public MRGSMap customTextStrings = new MRGSMap();
    public String channelId;
    public String channelName;
    public String channelGroupId;
    public String channelGroupName;

    /**
     * A push read from the JSON of getJson; keys that are missing keep their defaults.
     */
    public static MRGSPushNotification create(String json) {
        // Fields not set below keep their Java defaults, so an empty object "{}" yields id 0,
        // timestamp 0 and null strings.
        MRGSPushNotification push = new MRGSPushNotification();
        try {
            // Text that is not a JSON object makes this constructor throw, which the catch below
            // turns into an unchecked error.
            JSONObject object = new JSONObject(json);
            push.id = object.optInt("id");
            push.timestamp = object.optLong("timestamp");
            push.title = optString(object, "title");
            push.message = optString(object, "message");
            push.icon = optString(object, "icon");
            push.largeIcon = optString(object, "largeIcon");
            push.sound = optString(object, "sound");
            push.badgeNumber = object.optInt("badgeNumber");
            push.groupId = object.optInt("groupId");
            push.groupTitle = optString(object, "groupTitle");
            push.groupMessage = optString(object, "groupMessage");
            push.visibility = object.optInt("visibility");
            push.developerPayload = optMap(object, "developerPayload");
            push.customViewId = object.optInt("customViewId");
            push.customGroupCounterId = object.optInt("customGroupCounterId");
            MRGSMap customImage = optMap(object, "customImage");
            if (customImage != null) {
                push.customImage = customImage;
            }
            MRGSMap customText = optMap(object, "customText");
            if (customText != null) {
                push.customText = customText;
            }
            MRGSMap customTextStrings = optMap(object, "customTextStrings");
            if (customTextStrings != null) {
                push.customTextStrings = customTextStrings;
            }
            push.channelId = optString(object, "channelId");
            push.channelName = optString(object, "channelName");
            push.channelGroupId = optString(object, "channelGroupId");
            push.channelGroupName = optString(object, "channelGroupName");
        } catch (JSONException e) {
            // The whole input text goes into the message, and the parse error is kept as the
            // cause.
            throw new IllegalArgumentException("Not a local push: " + json, e);
        }
        return push;
    }

    private static String optString(JSONObject object, String key) {
        // isNull is true both for a missing key and for an explicit JSON null, so both give a Java
        // null instead of the text optString would return.
        return object.isNull(key) ? null : object.optString(key);
    }

    private static MRGSMap optMap(JSONObject object, String key) {
        // optJSONObject gives null when the key is absent or holds something other than an object,
        // such as an array or a string.
        JSONObject value = object.optJSONObject(key);
        // Re-parsing the object's text turns nested objects into MRGSMap and arrays into MRGSList
        // through MRGSJson, so the result has the same shape that getJson wrote.
        return value == null ? null : MRGSJson.mapWithString(value.toString());
    }

    public String getJson() {
        // The custom maps and the payload are maps themselves, so stringWithMap writes them as
        // nested JSON objects, which optMap in create reads back.
        MRGSMap map = new MRGSMap()
                .addObject("id", this.id)
                .addObject("timestamp", this.timestamp)
                .addObject("title", this.title)
                .addObject("message", this.message)
                .addObject("icon", this.icon)
                .addObject("largeIcon", this.largeIcon)
                .addObject("sound", this.sound)
                .addObject("badgeNumber", this.badgeNumber)
                .addObject("groupId", this.groupId)
                .addObject("groupTitle", this.groupTitle)
                .addObject("groupMessage", this.groupMessage)
                .addObject("visibility", this.visibility)
                .addObject("developerPayload", this.developerPayload)
                .addObject("customViewId", this.customViewId)
                .addObject("customGroupCounterId", this.customGroupCounterId)
                .addObject("customImage", this.customImage)
                .addObject("customText", this.customText)
                .addObject("customTextStrings", this.customTextStrings)
                .addObject("channelId", this.channelId)
                .addObject("channelName", this.channelName)
                .addObject("channelGroupId", this.channelGroupId)
                .addObject("channelGroupName", this.channelGroupName);
        // For example, id 7 and title "Hi" come out as an object holding "id":7 and "title":"Hi"
        // next to the other keys, and create on that text restores both.
        return MRGSJson.stringWithMap(map);
    }

    public int getId() {
        return this.id;
    }

    /**
     * The time to show the push. Its getTime() holds seconds, which NotificationCenterImpl
     * scales to milliseconds itself.
     */
    public Date getDate() {
        return new Date(this.timestamp);
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getLargeIcon() {
        return this.largeIcon;
    }

    public String getSound() {
        return this.sound;
    }

    public int getBadgeNumber() {
        return this.badgeNumber;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public String getGroupTitle() {
        return this.groupTitle;
    }

    public String getGroupMessage() {
        return this.groupMessage;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public MRGSMap getDeveloperPayload() {
        return this.developerPayload;
    }

    public int getCustomViewId() {
        return this.customViewId;
    }

    public int getCustomGroupCounterId() {
        return this.customGroupCounterId;
    }

    public MRGSMap getCustomImage() {
        return this.customImage;
    }

    public MRGSMap getCustomText() {
        return this.customText;
    }

    public MRGSMap getCustomTextStrings() {
        return this.customTextStrings;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getChannelGroupId() {
        return this.channelGroupId;
    }

    public String getChannelGroupName() {
        return this.channelGroupName;
    }
}
