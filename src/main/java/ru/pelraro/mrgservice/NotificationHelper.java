/*
 * Turns incoming notification data into Android status-bar notifications. makeLocal wraps an
 * Intent's extras in a LocalNotification, and makeRemote wraps a push message's string map in a
 * RemoteNotification; each returns null when that kind is switched off or the data cannot be read.
 * Each subclass fills the shared fields of MRGSNotification in its constructor, and show() first
 * informs a delegate. Only while MRGService reports the app as not active does show() create the
 * channel group and channel and post a notification from createNotificationBuilder, which calls
 * back into the subclass for its click PendingIntent and an optional custom RemoteViews. Local
 * notifications can also be merged by group through ActivityBinding into one inbox-style summary.
 */
package ru.pelraro.mrgservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.InboxStyle;
import androidx.core.app.NotificationManagerCompat;

import com.quatenia.studio.ActivityBinding;
import com.quatenia.studio.StringUtils;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSMetrics;
import games.my.mrgs.MRGService;
import games.my.mrgs.notifications.MRGSNotificationCenter;
import games.my.mrgs.notifications.MRGSNotificationChannel;
import games.my.mrgs.notifications.MRGSNotificationChannelGroup;
import games.my.mrgs.notifications.MRGSPushNotificationHandler;
import games.my.mrgs.notifications.internal.MRGSDeleteNotificationReceiver;
import games.my.mrgs.notifications.internal.MRGSGNotificationClickHandlerActivity;
import games.my.mrgs.utils.MRGSJson;

import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.mrgservice.utils.MRGSResources;

/**
 * Holds only static factories and nested types; the public constructor keeps no state.
 */
public class NotificationHelper {


    private static final String TAG = NotificationHelper.class.getSimpleName();

    public NotificationHelper() {}

    /**
     * Returns null instead of a notification when the center's check with argument 2 fails.
     * Otherwise every extra is read in the constructor, so the object reflects the Intent as it
     * was at this call.
     */
    static public MRGSNotification makeLocal(Context context, Intent data) {
        if (!MRGSNotificationCenter.getInstance().isNotificationsEnabled(2)) {
            MRGSLog.v(TAG + " local notifications are disabled");
            return null;
        }
        return new LocalNotification(context, data);
    }

    /**
     * Validates a push payload in steps, and each failed step logs and returns null: the center's
     * check with argument 3 must pass, an "aps" entry must be present, and it must parse to a map.
     * The parsed map is not kept here; RemoteNotification parses the same string again.
     */
    static public MRGSNotification makeRemote(Context context, Map<String, String> data) {
        if (!MRGSNotificationCenter.getInstance().isNotificationsEnabled(3)) {
            MRGSLog.v(TAG + " push notifications are disabled");
            return null;
        }

        final Set<String> keySet = data.keySet();
        MRGSLog.v(TAG + " keyset is: " + keySet);

        final String aps = data.get("aps");
        if (aps == null) {
            MRGSLog.v(String.format(TAG + " Receive push notification with wrong format: %s. Skip it.", data));
            return null;
        }

        MRGSMap mapAps = MRGSJson.mapWithString(aps);
        if (mapAps == null) {
            MRGSLog.v(TAG + " Map with string " + aps + " returns null. Skip it.");
            return null;
        }

        // Any payload that reaches this point has a parsable "aps" map. A payload whose "ref"
        // entry is missing or not a number is skipped.
        try {
            return new RemoteNotification(context, data);
        } catch (NumberFormatException e) {
            MRGSLog.v(TAG + " Receive push notification with wrong ref: " + data + ". Skip it.");
            return null;
        }
    }

    //region Base Notification
    //========================================================================
    public static abstract class MRGSNotification {

        /**
         * Shared state and building logic for one notification. Subclasses set the public fields
         * in their constructors, and createNotificationBuilder reads them at build time and calls
         * the abstract contentIntent and customContentView. So a subclass must have its fields
         * ready before anything builds it.
         */
        private static final String TAG = MRGSNotification.class.getSimpleName();

        // Notification keys
        public static final String MRGS_NOTIFICATION_ID_KEY             = "MRGSNotificationId";
        public static final String MRGS_NOTIFICATION_GROUP_ID_KEY       = "MRGSNotificationGroupId";
        public static final String MRGS_NOTIFICATION_TITLE_KEY          = "MRGSNotificationTitle";
        public static final String MRGS_NOTIFICATION_MESSAGE_KEY        = "MRGSNotificationMessage";
        public static final String MRGS_NOTIFICATION_CUSTOM_VIEW_ID_KEY = "MRGSNotificationCustomViewId";
        public static final String MRGS_NOTIFICATION_SMALL_ICON_KEY     = "MRGSNotificationIcon";
        public static final String MRGS_NOTIFICATION_LARGE_ICON_KEY     = "MRGSLargeNotificationIcon";
        public static final String MRGS_NOTIFICATION_SOUND_KEY          = "MRGSNotificationSound";
        public static final String MRGS_NOTIFICATION_GROUP_TITLE_KEY    = "MRGSNotificationGroupTitle";
        public static final String MRGS_NOTIFICATION_GROUP_MESSAGE_KEY  = "MRGSNotificationGroupMessage";
        public static final String MRGS_NOTIFICATION_BADGE_KEY          = "MRGSNotificationBadgeNumber";
        public static final String MRGS_NOTIFICATION_CUSTOM_IMAGE_KEY   = "MRGSNotificationCustomImage";
        public static final String MRGS_NOTIFICATION_CUSTOM_TEXT_KEY    = "MRGSNotificationCustomText";
        public static final String MRGS_NOTIFICATION_CUSTOM_TEXT_STRINGS_KEY    = "MRGSNotificationCustomTextStrings";
        public static final String MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY = "MRGSNotificationDeveloperPayload";
        public static final String MRGS_NOTIFICATION_CUSTOM_GROUP_COUNTER_ID_KEY = "MRGSNotificationCustomGroupCounterId";

        /**
         * These channel keys are read from a local notification's Intent extras; a missing extra
         * keeps the default channel values below.
         */
        public static final String MRGS_NOTIFICATION_CHANNEL_ID_KEY          = "MRGSLargeNotificationChannelId";
        public static final String MRGS_NOTIFICATION_CHANNEL_NAME_KEY          = "MRGSLargeNotificationChannelName";
        public static final String MRGS_NOTIFICATION_CHANNEL_GROUP_ID_KEY          = "MRGSLargeNotificationChannelGroupId";
        public static final String MRGS_NOTIFICATION_CHANNEL_GROUP_NAME_KEY          = "MRGSLargeNotificationChannelGroupName";
        public static final String MRGS_NOTIFICATION_CHANNEL_VISIBILITY_KEY          = "MRGSLargeNotificationChannelVisibility";

        /**
         * Used as the posting id for a notification that is not grouped, and in the click
         * PendingIntent request code.
         */
        public int        notificationId;
        public String     title;
        public String     message;
        public String channelId = "MRGS_DEFAULT_CHANNEL";
        public String channelName = "Default";
        public String channelGroupId = "MRGS_DEFAULT_CHANNEL_GROUP";
        public String channelGroupName = "Default";
        /**
         * Only a positive badge is passed to setNumber, so 0 or a negative value shows no number.
         */
        public int badge = 0;
        /**
         * Null or "default" selects the system default sound; any other value is taken as the name
         * of a raw resource in this package.
         */
        public String sound = null;
        public boolean enableLights = true;
        public boolean shouldVibrate = true;

        // Visibility value that leaves the builder's visibility unchanged
        public static final int DEFAULT_VISIBILITY = -1000;
        public int visibility = DEFAULT_VISIBILITY;


        /**
         * Resource ids, where 0 means none: the small icon is then not set, and a large icon id of
         * 0 yields no bitmap.
         */
        public int smallIcon = 0;
        public int largeIcon = 0;

        public Context context;

        private MRGSNotification(Context context) {
            this.context = context;
        }

        public abstract PendingIntent contentIntent();

        public abstract void callDelegate();

        public abstract RemoteViews customContentView();

        public abstract void show();

        /**
         * Builds with the notification's own title and message; a group summary instead calls
         * createNotificationBuilder with the group texts.
         */
        public final Notification createNotification() {
            final NotificationCompat.Builder notificationBuilder = createNotificationBuilder(this.title, this.message);
            return notificationBuilder.build();
        }

        /**
         * Creates the group only when the center reports none with this id, so an existing group
         * keeps its name. Both show() methods call this before createChannelIfNeeded, so the group
         * the new channel names exists first.
         */
        public final void createChannelGroupIfNeeded() {
            MRGSNotificationCenter mrgsNotificationCenter =  MRGSNotificationCenter.getInstance();
            if (!mrgsNotificationCenter.isNotificationGroupExists(context, channelGroupId)) {
                final MRGSNotificationChannelGroup group = new MRGSNotificationChannelGroup(this.channelGroupId, this.channelGroupName);
                mrgsNotificationCenter.createNotificationChannelGroup(context, group);
                MRGSLog.v(TAG + " notification group created: " + channelGroupId);
            } else {
                MRGSLog.v(TAG + " notification group exists: " + channelGroupId);
            }
        }
        /**
         * The channel's lights, vibration and sound are fixed only when the channel is first
         * created. Later notifications on an existing channel id do not change them, even if their
         * fields differ. A null or empty sound leaves the channel's sound unset.
         */
        public final void createChannelIfNeeded() {
            MRGSNotificationCenter mrgsNotificationCenter =  MRGSNotificationCenter.getInstance();
            if (!mrgsNotificationCenter.isNotificationChannelExists(context, channelId)) {
                final MRGSNotificationChannel channel = new MRGSNotificationChannel(this.channelId, this.channelName);
                channel.setGroup(this.channelGroupId);
                channel.enableLights(enableLights);
                channel.enableVibration(shouldVibrate);
                if (!StringUtils.isEmpty(sound)) {
                    channel.setSound(sound);
                }
                mrgsNotificationCenter.createNotificationChannel(context, channel);
                MRGSLog.v(TAG + " notification channel created: " + channelId);
            } else {
                MRGSLog.v(TAG + " notification channel exists: " + channelId);
            }
        }

        /**
         * Order matters here. Visibility is applied before defaults and custom views, and
         * setPublicVersion runs last because it builds a copy of this builder as it stands then.
         * That way every earlier setting is also in the public version. The click intent comes
         * from the subclass's contentIntent().
         */
        public final NotificationCompat.Builder createNotificationBuilder(String title, String text) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(text);
            notificationBuilder.setTicker(title);
            final long when = System.currentTimeMillis();
            notificationBuilder.setWhen(when);
            notificationBuilder.setContentIntent(contentIntent());
            notificationBuilder.setAutoCancel(true);

            BigTextStyle style = new BigTextStyle();
            style.bigText(text);
            // The builder and the style are linked in both directions.
            notificationBuilder.setStyle(style);

            if (smallIcon != 0) {
                notificationBuilder.setSmallIcon(smallIcon);
            }

            // For largeIcon 0, or an id that does not decode to a bitmap, the result is null and
            // no large icon is set.
            Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), largeIcon);
            if (largeIconBitmap != null) {
                notificationBuilder.setLargeIcon(largeIconBitmap);
            }

            if (badge > 0) {
                notificationBuilder.setNumber(badge);
            }

            // Collects system defaults as bit flags: vibration when shouldVibrate is set, and
            // sound unless a custom sound below is used. For example, shouldVibrate true with
            // sound null gives DEFAULT_VIBRATE | DEFAULT_SOUND.
            int defaults = 0;
            if (shouldVibrate) {
                defaults = defaults | Notification.DEFAULT_VIBRATE;
            }
            setVisibility(notificationBuilder, visibility);

            boolean useDefault = true;
            if (sound != null && !sound.equals("default")) {
                final Uri uri = Uri.parse(new StringBuilder("android.resource://").append(context.getPackageName()).append("/raw/").append(sound).toString());
                notificationBuilder.setSound(uri);
                useDefault = false;
            }

            if (useDefault) {
                defaults = defaults | Notification.DEFAULT_SOUND;
            }

            notificationBuilder.setDefaults(defaults);

            // The same RemoteViews is used for the collapsed and the expanded layout; null keeps
            // the standard layout with the BigTextStyle text.
            RemoteViews customContentView = customContentView();
            if (customContentView != null) {
                notificationBuilder.setCustomContentView(customContentView);
                notificationBuilder.setCustomBigContentView(customContentView);
            }
            setPublicVersion(notificationBuilder, visibility);

            return notificationBuilder;
        }

        /**
         * DEFAULT_VISIBILITY is a sentinel. Only a value that differs from it reaches the builder,
         * so an unset visibility keeps the builder's own default.
         */
        private void setVisibility(NotificationCompat.Builder notificationBuilder, int visibility) {
            if (visibility != DEFAULT_VISIBILITY) {
                notificationBuilder.setVisibility(visibility);
            }
        }

        /**
         * Only VISIBILITY_PUBLIC gets a public version, built from the builder's state at this
         * point.
         */
        private void setPublicVersion(NotificationCompat.Builder notificationBuilder, int visibility) {
            if (visibility == Notification .VISIBILITY_PUBLIC) {
                notificationBuilder.setPublicVersion(notificationBuilder.build());
            }
        }
    }
    //endregion

    //region Local Notification
    //========================================================================
    public static class LocalNotification extends MRGSNotification {

        // Local key info
        private static final String TAG                           = LocalNotification.class.getSimpleName();
        /**
         * The Intent whose extras describe a local notification. analiseData reads it at
         * construction, and customContentView and its helpers read it again when the notification
         * is built.
         */
        private final Intent data;
        /**
         * Extra that marks the click intent as coming from a local notification.
         */
        private static final String MRGS_NOTIFICATION_IS_LOCAL        = "MRGSNotificationIsLocal";
        /**
         * Extra name under which deleteIntent passes the group id to
         * MRGSDeleteNotificationReceiver.
         */
        private static final String EXTRA_GROUP_ID                    = "group_id";
        /**
         * Added to notificationId to form the click PendingIntent request code; remote
         * notifications use the bare id instead.
         */
        private static final int    REQUEST_CODE_BASE                 = 1000;

        // Payload info
        private MRGSMap developerPayload;
        /**
         * Kept as the raw JSON string so the click intent can pass it on unchanged, while
         * developerPayload holds the parsed map for the delegate.
         */
        private String developerPayloadJson;

        // Group info
        private int notificationGroupId = 0;
        /**
         * Title and message of the inbox-style summary shown when the group is visible.
         */
        private String groupTitle;
        private String groupMessage;

        /**
         * View id of a counter in the custom layout. A non-zero value means the group is posted as
         * a normal notification carrying that counter, instead of as an inbox summary.
         */
        private  int customGroupCounterId = 0;

        /**
         * Local notifications start with lights and vibration off, and no extra turns them back
         * on. Their channels are therefore created without either, and no vibrate default is set.
         */
        private LocalNotification(Context context, Intent data) {
            super(context);
            this.data = data;
            this.enableLights = false;
            this.shouldVibrate = false;
            analiseData();
        }

        /**
         * Every extra has a fallback: int extras default to 0 and visibility to
         * DEFAULT_VISIBILITY. Missing channel extras keep the field defaults, and missing string
         * extras stay null.
         */
        private void analiseData() {
            notificationId = data.getIntExtra(MRGS_NOTIFICATION_ID_KEY, 0);

            notificationGroupId = data.getIntExtra(MRGS_NOTIFICATION_GROUP_ID_KEY, 0);
            title = data.getStringExtra(MRGS_NOTIFICATION_TITLE_KEY);
            message = data.getStringExtra(MRGS_NOTIFICATION_MESSAGE_KEY);

            String channelId = data.getStringExtra(MRGS_NOTIFICATION_CHANNEL_ID_KEY);
            if (channelId != null)
                this.channelId = channelId;
            String channelName = data.getStringExtra(MRGS_NOTIFICATION_CHANNEL_NAME_KEY);
            if (channelName != null)
                this.channelName = channelName;

            String channelGroupId = data.getStringExtra(MRGS_NOTIFICATION_CHANNEL_GROUP_ID_KEY);
            if (channelGroupId != null)
                this.channelGroupId = channelGroupId;
            String channelGroupName = data.getStringExtra(MRGS_NOTIFICATION_CHANNEL_GROUP_NAME_KEY);
            if (channelGroupName != null)
                this.channelGroupName = channelGroupName;
            this.visibility = data.getIntExtra(MRGS_NOTIFICATION_CHANNEL_VISIBILITY_KEY, DEFAULT_VISIBILITY);

            smallIcon = data.getIntExtra(MRGS_NOTIFICATION_SMALL_ICON_KEY, 0);
            largeIcon = data.getIntExtra(MRGS_NOTIFICATION_LARGE_ICON_KEY, 0);
            // The notification center that schedules the push sends its icons by name instead:
            // the push's own, else the center's push icons. An id sent as above wins.
            if (smallIcon == 0) {
                smallIcon = iconByName(data.getStringExtra("mrgs.notification.icon_small"), MRGSNotificationCenter.getInstance().getPushIcon());
            }
            if (largeIcon == 0) {
                largeIcon = iconByName(data.getStringExtra("mrgs.notification.icon_large"), MRGSNotificationCenter.getInstance().getPushLargeIcon());
            }

            sound = data.getStringExtra(MRGS_NOTIFICATION_SOUND_KEY);
            groupTitle = data.getStringExtra(MRGS_NOTIFICATION_GROUP_TITLE_KEY);
            groupMessage = data.getStringExtra(MRGS_NOTIFICATION_GROUP_MESSAGE_KEY);

            badge = data.getIntExtra(MRGS_NOTIFICATION_BADGE_KEY, 0);

            customGroupCounterId = data.getIntExtra(MRGS_NOTIFICATION_CUSTOM_GROUP_COUNTER_ID_KEY, 0);

            // A missing or unparsable payload becomes an empty map, so the local delegate never
            // receives null. The raw string is still kept as it came, even when it failed to
            // parse.
            developerPayloadJson = data.getStringExtra(MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY);
            MRGSMap developerPayloadMap = null;
            if (developerPayloadJson != null){
                developerPayloadMap = MRGSJson.mapWithString(developerPayloadJson);
            }
            this.developerPayload = (developerPayloadMap != null) ? developerPayloadMap : new MRGSMap();
        }

        /**
         * The request code is notificationId + REQUEST_CODE_BASE; for example, id 7 gives 1007, so
         * each id has its own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an earlier
         * PendingIntent with the same code. SINGLE_TOP with CLEAR_TOP reuses the handler activity
         * if it is already on top.
         */
        @Override
        public PendingIntent contentIntent() {
            final Intent intent = new Intent(context, MRGSGNotificationClickHandlerActivity.class);

            intent.putExtra(MRGS_NOTIFICATION_TITLE_KEY, title);
            intent.putExtra(MRGS_NOTIFICATION_MESSAGE_KEY, message);
            intent.putExtra(MRGS_NOTIFICATION_ID_KEY, notificationId);
            intent.putExtra(MRGS_NOTIFICATION_GROUP_ID_KEY, notificationGroupId);
            intent.putExtra(MRGS_NOTIFICATION_IS_LOCAL, true);

            if(developerPayloadJson != null){
                intent.putExtra(MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY, developerPayloadJson);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            final PendingIntent pintent = PendingIntent.getActivity(context, notificationId + REQUEST_CODE_BASE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            return pintent;
        }

        /**
         * Reports to the center's local delegate with isLocal true and the parsed payload; without
         * a delegate nothing is reported.
         */
        @Override
        public void callDelegate() {
            final MRGSPushNotificationHandler.MRGSPushNotificationDelegate localDelegate = MRGSNotificationCenter.getInstance().getLocalDelegate();
            if (localDelegate != null) {
                localDelegate.receivedNotification(notificationId, title, message, developerPayload, true);
            }
        }

        /**
         * The layout id comes straight from the int extra, under the same key as
         * MRGS_NOTIFICATION_CUSTOM_VIEW_ID_KEY, and 0 means no custom view. Images, texts and the
         * group counter are then applied, in that order, to one RemoteViews.
         */
        @Override
        public RemoteViews customContentView() {
            final int customViewId = data.getIntExtra("MRGSNotificationCustomViewId", 0);
            if (customViewId != 0) {
                final RemoteViews customContentView = new RemoteViews(context.getPackageName(), customViewId);
                withImages(customContentView);
                withTexts(customContentView);
                withCounts(customContentView);
                return customContentView;
            }
            return null;
        }

        // show notification

        @Override
        public void show() {
            // The delegate is told before the app-active check, so it hears of the notification
            // even when nothing is posted. Any Throwable from building or posting is logged and
            // not rethrown, and removeLocalPush runs after the try in both cases.
            try {
                callDelegate();

                if (!MRGService.getInstance().isAppActive()) {
                        createChannelGroupIfNeeded();
                        createChannelIfNeeded();

                    // The notification is registered with its group before the visibility check,
                    // so the group's message list already holds this message when the summary is
                    // built.
                    ActivityBinding grouping = ActivityBinding.getInstance(context);

                    grouping.add(this.notificationGroupId, this.notificationId, this.developerPayload, this.message);
                    Notification notification;
                    // A visible group posts one notification under the group's id from
                    // ActivityBinding, which replaces that group's earlier summary. Otherwise the
                    // notification is posted under its own id. Both paths attach the group's
                    // delete intent.
                    if (grouping.isGroupVisible(this.notificationGroupId)) {
                        notification = createGroupNotification();
                        notification.deleteIntent = deleteIntent();
                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(grouping.getNotificationId(this.notificationGroupId), notification);
                    } else {
                        notification = createNotification();
                        notification.deleteIntent = deleteIntent();
                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notificationId, notification);
                    }
                    // The metric is recorded only on the path where a notification was posted.
                    MRGSMetrics.addMetric(-6, 1, 0, notificationId);

                    MRGSLog.v(TAG + " showNotification");
                } else {
                    MRGSLog.v(TAG + " App is active. Local push will not be shown.");
                }
            } catch (Throwable e) {
                MRGSLog.error(e);
            }
            MRGSNotificationCenter.getInstance().removeLocalPush(notificationId);
        }

        // grouping

        private Notification createGroupNotification() {
            // With a custom counter the grouped notification is the normal one, and its custom
            // view shows the count through withCounts.
            if (this.customGroupCounterId != 0) {
                return this.createNotification();
            }
            // The summary uses the group title and message. InboxStyle(builder) binds the style to
            // this builder, so style.build() builds the whole notification.
            NotificationCompat.Builder notificationBuilder = createNotificationBuilder(this.groupTitle, this.groupMessage);

            InboxStyle style = new InboxStyle(notificationBuilder);

            List<String> messages = ActivityBinding.getInstance(this.context).getGroupMessages(this.notificationGroupId);

            // A line is added while the index i runs from 0 to maxLines, so up to six messages
            // appear, and each later message only increases size. For example, 8 messages give six
            // lines and the summary text "+2 more". A null message among the first six is skipped
            // but still advances i.
            int maxLines = 5;
            int size = 0;
            int i = 0;

            for (String message : messages) {

                if (i > maxLines) {
                    size++;
                } else {
                    if (message != null) {
                        style.addLine(message);
                    }
                }
                i++;
            }

            if (size > 0) {
                String moreText = "+" + size + " more";
                style.setSummaryText(moreText);
            }

            Notification notification = style.build();
            // FLAG_AUTO_CANCEL is ORed into the built flags, so a tap dismisses the summary.
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

            return notification;
        }

        private PendingIntent deleteIntent() {
            // The request code is the group id, so all notifications of one group share one
            // broadcast PendingIntent. FLAG_CANCEL_CURRENT cancels the earlier one and makes a new
            // one with the current extras.
            Intent intent = new Intent(context, MRGSDeleteNotificationReceiver.class);
            intent.putExtra(EXTRA_GROUP_ID, this.notificationGroupId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, this.notificationGroupId , intent, PendingIntent.FLAG_CANCEL_CURRENT);
            return pendingIntent;
        }

        // custom

        /**
         * A drawable, else a mipmap, of that name (the fallback name when it is empty); 0 when
         * there is none.
         */
        private int iconByName(String name, String fallback) {
            // A null or empty name falls back to the given default. If the fallback is empty too
            // the result is 0, which the caller keeps as no icon.
            if (TextUtils.isEmpty(name)) {
                name = fallback;
            }
            if (TextUtils.isEmpty(name)) {
                return 0;
            }
            final Resources resources = context.getResources();
            int id = resources.getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) {
                id = resources.getIdentifier(name, "mipmap", context.getPackageName());
            }
            return id;
        }

        /**
         * The extra is a JSON object that maps a view id, written as a decimal string key, to an
         * Integer drawable id. For example, {"12": 34} sets image resource 34 on view 12.
         */
        private void withImages(RemoteViews customContentView) {
            final String customImageVariant = data.getStringExtra(MRGS_NOTIFICATION_CUSTOM_IMAGE_KEY);
            if (!TextUtils.isEmpty(customImageVariant)) {
                final MRGSMap map = MRGSJson.mapWithString(customImageVariant);
                Set<Map.Entry<Object, Object>> entrySet = map.entrySet();
                for (Map.Entry<Object, Object> entry : entrySet) {
                    final String idStr = (String) entry.getKey();
                    final int idStringVariable = Integer.parseInt(idStr);
                    final Integer imageVariable = (Integer) entry.getValue();
                    customContentView.setImageViewResource(idStringVariable, imageVariable);
                }
            }
        }

        /**
         * Two extras fill texts. The first maps view ids to Integer string resource ids, which are
         * resolved with getString; the second maps view ids to literal strings. The second runs
         * later, so when both name the same view its literal text wins.
         */
        private void withTexts(RemoteViews customContentView) {
            final String customImageVariant = data.getStringExtra(MRGS_NOTIFICATION_CUSTOM_TEXT_KEY);
            if (!TextUtils.isEmpty(customImageVariant)) {
                final MRGSMap map = MRGSJson.mapWithString(customImageVariant);
                Set<Map.Entry<Object, Object>> entrySet = map.entrySet();
                for (Map.Entry<Object, Object> entry : entrySet) {
                    final String idStr = (String) entry.getKey();

                    final Integer textStringId = (Integer) entry.getValue();

                    final Resources resources = context.getResources();
                    final String textVariable = resources.getString(textStringId);

                    final int idStringVariable = Integer.parseInt(idStr);
                    customContentView.setTextViewText(idStringVariable, textVariable);
                }
            }

            final String customTextStringsVariant = data.getStringExtra(MRGS_NOTIFICATION_CUSTOM_TEXT_STRINGS_KEY);
            if (!TextUtils.isEmpty(customTextStringsVariant)) {
                final MRGSMap map = MRGSJson.mapWithString(customTextStringsVariant);
                Set<Map.Entry<Object, Object>> entrySet = map.entrySet();
                for (Map.Entry<Object, Object> entry : entrySet) {
                    final String idStr = (String) entry.getKey();
                    final String textVariable = (String) entry.getValue();
                    final int idStringVariable = Integer.parseInt(idStr);
                    customContentView.setTextViewText(idStringVariable, textVariable);
                }
            }
        }

        /**
         * The counter shows the number of stored group messages only when there are more than one.
         * For example, 3 messages show "3", while a single message hides the view with GONE.
         */
        private void withCounts(RemoteViews customContentView) {
            if (this.customGroupCounterId != 0) {
                ActivityBinding grouping = ActivityBinding.getInstance(this.context);
                List<String> messages = grouping.getGroupMessages(this.notificationGroupId);
                if (messages.size() > 1) {
                    customContentView.setTextViewText(this.customGroupCounterId, String.valueOf(messages.size()));
                    customContentView.setViewVisibility(this.customGroupCounterId, View.VISIBLE);
                } else {
                    customContentView.setViewVisibility(this.customGroupCounterId, View.GONE);
                }
            }
        }
    }
    //endregion

    //region Remote Notification
    //========================================================================
    public static class RemoteNotification extends MRGSNotification {
        /**
         * Built from a push message map. "ref" gives the id, the "aps" JSON gives title, message,
         * channel, badge and sound, and the optional "params" JSON gives icons, vibration,
         * visibility and a custom layout.
         */
        private final static String TAG = RemoteNotification.class.getSimpleName() + ": ";

        private static final String APS_KEY             = "aps";

        /**
         * The parsed id also serves as the click PendingIntent request code and as the posting id.
         */
        private static final String NOTIFICATION_ID_KEY = "ref";

        // APS json KEYS
        private static final String APS_TITLE_KEY       = "title";
        private static final String APS_MESSAGE_KEY     = "alert";
        private static final String APS_BADGE_KEY       = "badge";
        private static final String APS_SOUND_KEY       = "sound";
        private static final String APS_CHANNEL_ID_KEY       = "channelid";
        private static final String APS_CHANNEL_NAME_KEY       = "channelname";
        private static final String APS_CHANNEL_GROUP_ID_KEY       = "channelgroupid";
        private static final String APS_CHANNEL_GROUP_NAME_KEY       = "channelgroupname";

        // PARAMS json KEYS
        private static final String PARAMS_KEY          = "params";
        private static final String PARAMS_SMALL_ICON_KEY = "icon";
        private static final String PARAMS_LARGE_ICON_KEY = "largeIcon";
        private static final String PARAMS_VIBRATE_KEY = "vibrate";
        private static final String PARAMS_VISIBILITY_KEY = "visibility";

        private static final String PARAMS_CUSTOM_NOTIFICATION_KEY         = "custom_notification";
        private static final String PARAMS_CUSTOM_NOTIFICATION_LAYOUT_KEY  = "layout";
        private static final String PARAMS_CUSTOM_NOTIFICATION_IMAGES_KEY  = "images";
        private static final String PARAMS_CUSTOM_NOTIFICATION_TEXTS_KEY   = "texts";

        // Resources info
        private static final String TYPE_DRAWABLE = "drawable";
        private static final String TYPE_MIPMAP = "mipmap";

        /**
         * Placeholders in custom_notification texts, which withTexts replaces with the parsed
         * title and message.
         */
        private static final String TITLE_TEMPLATE   = "$TITLE$";
        private static final String MESSAGE_TEMPLATE = "$MESSAGE$";

        // data
        private String developerPayloadJson = null;

        /**
         * The "custom_notification" object from params; null means no custom layout.
         */
        private MRGSMap customNotification = null;

        /**
         * Default icons are looked up before the payload is read, so params icons can override
         * them. Vibration keeps the field default unless params set it.
         */
        public RemoteNotification(Context context, Map<String, String> data) {
            super(context);
            this.enableLights = true;
            setUpDefaultsNotificationIcon();
            analiseData(data);
        }

        /**
         * The "params" string is kept as the developer payload even when it is null, and is parsed
         * only when present.
         */
        private void analiseData(Map<String, String> data) {
            notificationId = Integer.parseInt(data.get(NOTIFICATION_ID_KEY));
            final String aps = data.get(APS_KEY);
            final MRGSMap apsMap = MRGSJson.mapWithString(aps);
            analiseAps(apsMap);

            final String params = data.get(PARAMS_KEY);
            developerPayloadJson = params;
            if (params != null) {
                final MRGSMap paramsMap = MRGSJson.mapWithString(params);
                analiseParams(paramsMap);
            }
        }

        /**
         * A title that is not a non-empty string falls back to the app's display name from
         * MRGSApplication. Channel fields fall back to the same defaults as the field
         * initialisers. A badge is taken only when its JSON value is an Integer, and a message or
         * sound of any other type is converted with toString.
         */
        private void analiseAps(MRGSMap aps) {
            final Object title = aps.valueForKey(APS_TITLE_KEY);
            if (title instanceof String && !title.equals("")) {
                this.title = (String) title;
            } else {
                this.title = MRGSApplication.instance().getApplicationBundleDisplayName(context);
            }

            final Object message = aps.valueForKey(APS_MESSAGE_KEY);
            this.message = (message != null) ? message.toString() : null;

            final Object channelId = aps.valueForKey(APS_CHANNEL_ID_KEY);
            this.channelId = (channelId != null) ? channelId.toString() : "MRGS_DEFAULT_CHANNEL";
            final Object channelName = aps.valueForKey(APS_CHANNEL_NAME_KEY);
            this.channelName = (channelName != null) ? channelName.toString() : "Default";

            final Object channelGroupId = aps.valueForKey(APS_CHANNEL_GROUP_ID_KEY);
            this.channelGroupId = (channelGroupId != null) ? channelGroupId.toString() : "MRGS_DEFAULT_CHANNEL_GROUP";
            final Object channelGroupName = aps.valueForKey(APS_CHANNEL_GROUP_NAME_KEY);
            this.channelGroupName = (channelGroupName != null) ? channelGroupName.toString() : "Default";

            final Object badge = aps.valueForKey(APS_BADGE_KEY);
            if (badge instanceof Integer) {
                this.badge = (Integer) badge;
            }
            final Object sound = aps.valueForKey(APS_SOUND_KEY);
            this.sound = (sound != null) ? sound.toString() : null;
        }

        private void analiseParams(MRGSMap paramsMap) {
            if (paramsMap != null) {
                final Resources resources = context.getResources();

                // small icon
                final Object image = paramsMap.valueForKey(PARAMS_SMALL_ICON_KEY);
                // The small icon is looked up as a drawable, then as a mipmap. An unknown name
                // keeps the default icon id.
                if ((image instanceof String) && (!image.equals(""))) {
                    // Calculate small icon id
                    int iconId = resources.getIdentifier(((String) image), TYPE_DRAWABLE, context.getPackageName());
                    if (iconId == 0) {
                        iconId = resources.getIdentifier(((String) image), TYPE_MIPMAP, context.getPackageName());
                    }
                    if (iconId != 0) {
                        smallIcon = iconId;
                    }
                }

                // large icon
                final Object largeIcon = paramsMap.valueForKey(PARAMS_LARGE_ICON_KEY);
                // Only drawables are searched for the large icon, and the lookup result replaces
                // the default id even when it is 0.
                if ((largeIcon instanceof String) && (!largeIcon.equals(""))) {
                    // Calculate large icon id
                    this.largeIcon = resources.getIdentifier(((String) largeIcon), TYPE_DRAWABLE, context.getPackageName());
                }

                // Vibration and visibility are taken only when their JSON types match, Boolean and
                // Integer; any other type keeps the current value.
                final Object vibrate = paramsMap.valueForKey(PARAMS_VIBRATE_KEY);
                if (vibrate instanceof Boolean) {
                    this.shouldVibrate = (Boolean) vibrate;
                }

                final Object visibility = paramsMap.valueForKey(PARAMS_VISIBILITY_KEY);
                if (visibility instanceof Integer) {
                    this.visibility = (Integer) visibility;
                }

                // custom notification
                customNotification = (MRGSMap) paramsMap.get(PARAMS_CUSTOM_NOTIFICATION_KEY);
            }
        }

        /**
         * Unlike the local version, the request code is the bare notificationId, and no group id
         * or local marker is added.
         */
        @Override
        public PendingIntent contentIntent() {

            final Intent intent = new Intent(context, MRGSGNotificationClickHandlerActivity.class);
            intent.putExtra(MRGS_NOTIFICATION_TITLE_KEY, title);
            intent.putExtra(MRGS_NOTIFICATION_MESSAGE_KEY, message);
            intent.putExtra(MRGS_NOTIFICATION_ID_KEY, notificationId);

            if(developerPayloadJson != null){
                intent.putExtra(MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY, developerPayloadJson);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * Uses the handler's static delegate and parses the payload again from params. A parse
         * that returns null or throws leaves an empty map, so the delegate gets a non-null payload
         * with isLocal false.
         */
        @Override
        public void callDelegate() {
            final MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate = MRGSPushNotificationHandler.getDelegate();

            if (delegate != null) {

                MRGSLog.v(TAG + " has delegate");
                MRGSMap payload = new MRGSMap();

                if(developerPayloadJson != null) {
                    try {
                        final MRGSMap parsed = MRGSJson.mapWithString(developerPayloadJson);
                        payload = (parsed != null) ? parsed : new MRGSMap();
                        String s =  payload.asJsonString();
                        MRGSLog.v(s);
                    }
                    catch (Exception e){
                        MRGSLog.v(TAG + " can not decode developerPayload");
                    }
                }

                delegate.receivedNotification(notificationId, title, message, payload, false);
            } else {
                MRGSLog.v(TAG + " delegate is null");
            }
        }


        /**
         * The layout is looked up by name. An unknown name gives id 0 and returns null, so the
         * standard layout is used. Images and then texts are applied.
         */
        @Override
        public RemoteViews customContentView() {
            RemoteViews customContentView = null;
            if (context != null && customNotification != null) {
                final String layout = (String) customNotification.get(PARAMS_CUSTOM_NOTIFICATION_LAYOUT_KEY);
                final int layoutId = MRGSResources.getLayoutByName(context, layout);
                if (layoutId == 0) {
                    return null;
                }
                customContentView = new RemoteViews(context.getPackageName(), layoutId);
                withImages(customContentView, customNotification);
                withTexts(customContentView, customNotification);
            }
            return customContentView;
        }

        // show notification

        @Override
        public void show() {
            // As with local notifications the delegate is informed first, but there is no grouping
            // or metric. The notification is posted under its own id with a null tag, so a later
            // push with the same ref replaces it.
            callDelegate();

            if (!MRGService.getInstance().isAppActive()) {
                createChannelGroupIfNeeded();
                createChannelIfNeeded();

                Context context = this.context;
                final int id = this.notificationId;
                final NotificationManagerCompat manager = NotificationManagerCompat.from(context);

                final Notification notification = createNotification();
                // Side channel notifications are handed to the listening services instead of being
                // posted (NotificationManagerCompat does that).
                manager.notify(null, id, notification);

            }
            else {
                MRGSLog.v(TAG + " App is active. Server push will not be shown.");
            }

        }

        /**
         * Resolves the center's configured icon names, each as a drawable first and then as a
         * mipmap. A name found in neither leaves that id at 0.
         */
        private void setUpDefaultsNotificationIcon() {
            final Resources resources = context.getResources();

            String pushIcon = MRGSNotificationCenter.getInstance().getPushIcon();
            smallIcon = resources.getIdentifier(pushIcon, TYPE_DRAWABLE, context.getPackageName());
            if (smallIcon == 0) {
                smallIcon = resources.getIdentifier(pushIcon, TYPE_MIPMAP, context.getPackageName());
            }

            String pushLargeIcon = MRGSNotificationCenter.getInstance().getPushLargeIcon();
            largeIcon = resources.getIdentifier(pushLargeIcon, TYPE_DRAWABLE, context.getPackageName());
            if (largeIcon == 0) {
                largeIcon = resources.getIdentifier(pushLargeIcon, TYPE_MIPMAP, context.getPackageName());
            }
        }

        /**
         * Both the view name and the image name must resolve; an entry where either lookup gives 0
         * is skipped.
         */
        private void withImages(RemoteViews customContentView, MRGSMap customNotification) {
            final Object images = customNotification.get(PARAMS_CUSTOM_NOTIFICATION_IMAGES_KEY);
            if (images != null) {
                final MRGSMap imagesMap = (MRGSMap) images;
                Set<Map.Entry<Object, Object>> entrySet = imagesMap.entrySet();
                for (Map.Entry<Object, Object> entry : entrySet) {
                    final String idStr = (String) entry.getKey();
                    final String imageVariable = (String) entry.getValue();

                    final int idStringVariable = MRGSResources.getViewIdByName(context, idStr);
                    final int imageResider = MRGSResources.getDrawableIdByName(context, imageVariable);
                    if (idStringVariable != 0 && imageResider != 0) {
                        customContentView.setImageViewResource(idStringVariable, imageResider);
                    }
                }
            }
        }

        /**
         * A view name that does not resolve is skipped, and a value equal to $TITLE$ or $MESSAGE$
         * is replaced. For example, {"header": "$TITLE$", "note": "Hi"} puts the title in the view
         * named header and the text Hi in the view named note.
         */
        private void withTexts(RemoteViews customContentView, MRGSMap customNotification) {
            final Object texts = customNotification.get(PARAMS_CUSTOM_NOTIFICATION_TEXTS_KEY);
            if (texts != null) {
                final MRGSMap textsMap = (MRGSMap) texts;

                Set<Map.Entry<Object, Object>> entrySet = textsMap.entrySet();
                for (Map.Entry<Object, Object> entry : entrySet) {
                    final String idStr = (String) entry.getKey();
                    String textVariable = (String) entry.getValue();

                    final int idStringVariable = MRGSResources.getViewIdByName(context, idStr);

                    if (idStringVariable == 0) {
                        continue;
                    }

                    if (textVariable.equals(TITLE_TEMPLATE)) {
                        customContentView.setTextViewText(idStringVariable, this.title);

                    } else if (textVariable.equals(MESSAGE_TEMPLATE)) {
                        customContentView.setTextViewText(idStringVariable, this.message);

                    } else {
                        customContentView.setTextViewText(idStringVariable, textVariable);
                    }
                }
            }
        }

    }
    //endregion

}
