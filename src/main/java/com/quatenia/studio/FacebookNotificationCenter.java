/*
 * Adapts the MRGS notification center to the cloud gaming notification sender. The constructor
 * resolves the small and large icon names, sets up the cloud platform and registers a notification
 * handler. addLocalPush schedules one notification with a delay and a bitmap icon. Channel, group,
 * delegate, permission and listing calls are not supported: they only log, and return fixed values
 * such as true, false, an empty list or null.
 */
package com.quatenia.studio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.GraphRequest;
import com.facebook.gamingservices.cloudgaming.AppToUserNotificationSender;

import games.my.mrgs.MRGSList;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.notifications.MRGSNotificationCenter;
import games.my.mrgs.notifications.MRGSNotificationChannel;
import games.my.mrgs.notifications.MRGSNotificationChannelGroup;
import games.my.mrgs.notifications.MRGSNotificationPermissionListener;
import games.my.mrgs.notifications.MRGSPushNotification;
import games.my.mrgs.notifications.MRGSPushNotificationHandler;
import games.my.mrgs.notifications.internal.MRGSNotificationSettings;

import java.util.Collections;
import java.util.List;

public final class FacebookNotificationCenter extends MRGSNotificationCenter implements GraphRequest.Callback
{
    public final String pushIcon;
    public String pushLargeIcon;
    
    public FacebookNotificationCenter(final MRGServiceParams mrgServiceParams) {
        String pushIcon = mrgServiceParams.getPushIcon();
        final Context appContext = MRGService.getAppContext();
        String smallIconMeta;
        // Any failure here, including a null metaData bundle, lands in the catch below and counts
        // as no manifest icon.
        try {
            // 128 is PackageManager.GET_META_DATA
            smallIconMeta = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 128).metaData.getString("games.my.mrgs.notifications.small_notification_icon");
        }
        catch (final Throwable t) {
            MRGSLog.d("FacebookNotificationCenter could not take small icon from manifest");
            smallIconMeta = null;
        }
        // An icon set in the manifest overrides the configured one.
        if (!StringUtils.isEmpty(smallIconMeta)) {
            pushIcon = smallIconMeta;
        }
        // If neither the params nor the manifest give a name, the entry name of the application's
        // own icon resource is used.
        if (StringUtils.isEmpty(pushIcon)) {
            final int icon = appContext.getApplicationInfo().icon;
            pushIcon = appContext.getResources().getResourceEntryName(icon);
        }
        this.pushIcon = pushIcon;
        String pushIconLarge = mrgServiceParams.getPushIconLarge();
        final Context appContext2 = MRGService.getAppContext();
        String largeIconMeta;
        try {
            largeIconMeta = appContext2.getPackageManager().getApplicationInfo(appContext2.getPackageName(), 128).metaData.getString("games.my.mrgs.notifications.large_notification_icon");
        }
        catch (final Throwable t2) {
            MRGSLog.d("FacebookNotificationCenter could not take large icon from manifest");
            largeIconMeta = null;
        }
        // The large icon follows the same order: the value from the params, replaced by a
        // non-empty manifest entry.
        if (!StringUtils.isEmpty(largeIconMeta)) {
            pushIconLarge = largeIconMeta;
        }
        this.pushLargeIcon = pushIconLarge;
        // An empty large icon falls back to the resolved small icon, so pushLargeIcon is empty
        // only when pushIcon is too.
        if (StringUtils.isEmpty(pushIconLarge)) {
            this.pushLargeIcon = this.pushIcon;
        }
        // A missing icon is reported but does not stop construction. addLocalPush later tries the
        // notification's own icons first.
        if (this.pushIcon == null) {
            CrashReporter.getInstance().report("FacebookNotificationCenter", "could not create push notification icon");
            MRGSLog.error("FacebookNotificationCenter could not create push notification icon");
        }
        // The platform from the params is set before the shared cloud instance is initialized with
        // the application context.
        CloudPlatform.setPlatform(mrgServiceParams.getPlatform());
        CloudPlatform.shared.initialize(MRGService.getAppContext());
        ServiceRegistry.register(new NotificationHandler());
        CrashReporter.resolve(NotificationService.class);
    }
    
    @Override
    public final void setNotificationPermissionListener(final MRGSNotificationPermissionListener mrgsNotificationPermissionListener) {
        MRGSLog.d("FacebookNotificationCenter setNotificationPermissionListener not supported for Facebook Cloud");
    }
    
    /**
     * Always true, consistent with enableNotifications and disableNotifications, which only log.
     */
    @Override
    public final boolean areNotificationsEnabled(final Context context) {
        return true;
    }
    
    @Override
    public final MRGSNotificationSettings getNotificationSettings() {
        // No settings object is available, so callers get null.
        return null;
    }
    
    @Override
    public final boolean isNotificationsEnabled(final int n) {
        return true;
    }
    
    @Override
    public final void disableNotifications(final int n) {
        MRGSLog.d("FacebookNotificationCenter disableNotifications not supported");
    }
    
    @Override
    public final void enableNotifications(final int n) {
        MRGSLog.d("FacebookNotificationCenter enableNotifications not supported");
    }
    
    @Override
    public final void createNotificationChannel(final Context context, final MRGSNotificationChannel mrgsNotificationChannel) {
        MRGSLog.d("FacebookNotificationCenter createNotificationChannel not supported");
    }
    
    /**
     * Channels and groups are never created here, so existence checks return false and listings
     * are empty.
     */
    @Override
    public final boolean isNotificationChannelExists(final Context context, final String s) {
        return false;
    }
    
    @Override
    public final void deleteNotificationChannel(final Context context, final String s) {
        MRGSLog.d("FacebookNotificationCenter deleteNotificationChannel not supported");
    }
    
    @Override
    public final List<MRGSNotificationChannel> getNotificationChannels(final Context context) {
        return Collections.emptyList();
    }
    
    @Override
    public final void createNotificationChannelGroup(final Context context, final MRGSNotificationChannelGroup mrgsNotificationChannelGroup) {
        MRGSLog.d("FacebookNotificationCenter createNotificationChannelGroup not supported");
    }
    
    @Override
    public final boolean isNotificationGroupExists(final Context context, final String s) {
        return false;
    }
    
    @Override
    public final void deleteNotificationChannelGroup(final Context context, final String s) {
        MRGSLog.d("FacebookNotificationCenter deleteNotificationChannelGroup not supported");
    }
    
    @Override
    public final List<MRGSNotificationChannelGroup> getNotificationChannelGroups(final Context context) {
        return Collections.emptyList();
    }
    
    /**
     * Delegate getters return null and setters discard their argument. Only the log records the
     * call.
     */
    @Override
    public final MRGSPushNotificationHandler.MRGSPushNotificationDelegate getLocalDelegate() {
        MRGSLog.d("FacebookNotificationCenter getLocalDelegate not supported for Facebook Cloud");
        return null;
    }
    
    @Override
    public final MRGSPushNotificationHandler.MRGSPushNotificationDelegate getRemoteDelegate() {
        MRGSLog.d("FacebookNotificationCenter getRemoteDelegate not supported for Facebook Cloud");
        return null;
    }
    
    @Override
    public final void setLocalDelegate(final MRGSPushNotificationHandler.MRGSPushNotificationDelegate mrgsPushNotificationDelegate) {
        MRGSLog.d("FacebookNotificationCenter setLocalDelegate not supported for Facebook Cloud");
    }
    
    @Override
    public final MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate getLocalGroupDelegate() {
        MRGSLog.d("FacebookNotificationCenter getLocalGroupDelegate not supported for Facebook Cloud");
        return null;
    }
    
    @Override
    public final void setLocalGroupDelegate(final MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate mrgsPushNotificationGroupDelegate) {
        MRGSLog.d("FacebookNotificationCenter setLocalGroupDelegate not supported for Facebook Cloud");
    }
    
    @Override
    public final void setRemoteDelegate(final MRGSPushNotificationHandler.MRGSPushNotificationDelegate mrgsPushNotificationDelegate) {
        MRGSLog.d("FacebookNotificationCenter setRemoteDelegate not supported for Facebook Cloud");
    }
    
    /**
     * Sends one notification to the cloud gaming sender. It passes title, message, a bitmap icon,
     * the delay in seconds, the payload as JSON, and this object as the request callback.
     */
    @Override
    public final void addLocalPush(final MRGSPushNotification mrgsPushNotification) {
        MRGSLog.function();
        final String title = mrgsPushNotification.getTitle();
        final String message = mrgsPushNotification.getMessage();
        // Delay in seconds from now to the push date (getTime() holds seconds); a push 60 s ahead gives 60.
        final int n = (int)(mrgsPushNotification.getDate().getTime() - CryptoUtils.currentTimeMillis() / 1000L);
        // A past date gives a negative delay and drops the push. A delay of exactly 0, such as a
        // date equal to the current second, is still scheduled.
        if (n < 0) {
            MRGSLog.error("FacebookNotificationCenter addLocalPush failed, the notification date cannot be less than the current date");
            return;
        }
        // The developer payload is serialized to a JSON string before sending.
        final String s = mrgsPushNotification.getDeveloperPayload().asJsonString();
        final Context appContext = MRGService.getAppContext();
        // Try the notification's icons first, then fall back to the configured ones.
        Bitmap bitmap;
        if (StringUtils.isNotEmpty(mrgsPushNotification.getLargeIcon())) {
            bitmap = loadBitmapResource(appContext, mrgsPushNotification.getLargeIcon());
        }
        else {
            bitmap = null;
        }
        if (bitmap == null && StringUtils.isNotEmpty(mrgsPushNotification.getIcon())) {
            bitmap = loadBitmapResource(appContext, mrgsPushNotification.getIcon());
        }
        if (bitmap == null && StringUtils.isNotEmpty(this.pushLargeIcon)) {
            bitmap = loadBitmapResource(appContext, this.pushLargeIcon);
        }
        if (bitmap == null && StringUtils.isNotEmpty(this.pushIcon)) {
            bitmap = loadBitmapResource(appContext, this.pushIcon);
        }
        // Reaching this point means none of up to four candidate names produced a bitmap.
        if (bitmap == null) {
            MRGSLog.error("FacebookNotificationCenter addLocalPush failed, push icon null");
            return;
        }
        try {
            MRGSLog.vp("FacebookNotificationCenter bitmap byte count: " + bitmap.getByteCount());
            MRGSLog.d("FacebookNotificationCenter addLocalPush with interval: " + n);
            // Exceptions from scheduling are only logged, so the caller gets no sign of failure.
            AppToUserNotificationSender.scheduleAppToUserNotification(title, message, bitmap, n, s, this);
        }
        catch (final Throwable t) {
            MRGSLog.d("FacebookNotificationCenter addLocalPush failed: " + t);
        }
    }
    
    /**
     * Scheduled pushes are not tracked: removal only logs, the list is empty and lookup returns
     * null.
     */
    @Override
    public final void removeLocalPush(final int n) {
        MRGSLog.d("FacebookNotificationCenter removeLocalPush not supported");
    }
    
    @Override
    public final MRGSList getAllLocalPushes() {
        return new MRGSList();
    }
    
    @Override
    public final MRGSPushNotification getLocalPush(final int n) {
        return null;
    }
    
    @Override
    public final void requestNotificationsPermissions() {
        MRGSLog.d("FacebookNotificationCenter requestNotificationPermission not supported for Facebook Cloud");
    }
    
    @Override
    public final TaggedMarker getOnShouldShowListener() {
        MRGSLog.d("FacebookNotificationCenter getOnShouldShowListener not supported for Facebook Cloud");
        return null;
    }
    
    @Override
    public final void setOnShouldShowListener(final TaggedMarker taggedMarker) {
        MRGSLog.d("FacebookNotificationCenter setOnShouldShowListener not supported for Facebook Cloud");
    }
    
    @Override
    public final String getPushIcon() {
        return this.pushIcon;
    }
    
    @Override
    public final String getPushLargeIcon() {
        return this.pushLargeIcon;
    }
    
    // Looks the name up among drawables, then mipmaps.
    public static Bitmap loadBitmapResource(final Context context, final String s) {
        final String packageName = context.getPackageName();
        int n;
        // getIdentifier returns 0 when no resource of that type matches, and that 0 triggers the
        // mipmap lookup.
        if ((n = context.getResources().getIdentifier(s, "drawable", packageName)) == 0) {
            n = context.getResources().getIdentifier(s, "mipmap", packageName);
        }
        if (n != 0) {
            // BitmapFactory.decodeResource can itself return null when the resource can't be
            // decoded, so a found id does not guarantee a bitmap.
            return BitmapFactory.decodeResource(context.getResources(), n);
        }
        return null;
    }
}
