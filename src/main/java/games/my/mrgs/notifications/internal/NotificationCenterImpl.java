/*
 * Runs the notification center. At construction it resolves the small and large push icons and
 * restores the saved on/off state for local and remote notifications. It then sends or keeps a
 * saved delivery event, sends a saved click, and reloads stored local notifications by passing
 * each one back through addLocalPush. Local notifications are kept as JSON strings in localPushes
 * and saved to a file after each add or remove. They are scheduled or cancelled as AlarmManager
 * broadcasts to MRGSLocalNotificationReceiver, keyed by notification id. The channel, group and
 * permission methods convert between MRGS models and the platform NotificationManager and report
 * permission results through the listener holder.
 */
package games.my.mrgs.notifications.internal;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quatenia.studio.AdvertisingClient;
import com.quatenia.studio.AppUtils;
import com.quatenia.studio.BuiltinSerializers;
import com.quatenia.studio.CornerFamilies;
import com.quatenia.studio.CrashReporter;
import com.quatenia.studio.CryptoUtils;
import com.quatenia.studio.EditorController;
import com.quatenia.studio.NotificationComponent;
import com.quatenia.studio.NotificationFlags;
import com.quatenia.studio.NotificationInitTask;
import com.quatenia.studio.NotificationManagerWrapper;
import com.quatenia.studio.RequestSender;
import com.quatenia.studio.ResultUtils;
import com.quatenia.studio.StringUtils;
import com.quatenia.studio.TaggedMarker;
import com.quatenia.studio.ThreadPools;

import games.my.mrgs.MRGSList;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.notifications.GroupDelegateWrapper;
import games.my.mrgs.notifications.MRGSNotificationCenter;
import games.my.mrgs.notifications.MRGSNotificationSettings;
import games.my.mrgs.notifications.MRGSNotificationChannel;
import games.my.mrgs.notifications.MRGSNotificationChannelGroup;
import games.my.mrgs.notifications.MRGSNotificationPermissionListener;
import games.my.mrgs.notifications.MRGSPushNotification;
import games.my.mrgs.notifications.MRGSPushNotificationHandler;
import games.my.mrgs.notifications.PushNotificationDelegateWrapper;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One shared instance is built by initialize. Most fields are fixed at construction. The local
 * list and its file path are the mutable state that addLocalPush and removeLocalPush change while
 * holding a lock on localPushes.
 */
public final class NotificationCenterImpl extends MRGSNotificationCenter {
   /**
    * Set lazily by ensureLocalPushFilePath and null until the first load, add or remove.
    */
   public String localPushFilePath = null;
   /**
    * Each element is the JSON string of one local notification, in the order it was added. Entries
    * with the same id can repeat, because addLocalPush does not check for an existing id.
    */
   public final MRGSList localPushes = new MRGSList();
   /**
    * Starts with both kinds enabled, then is overwritten from stored state in the constructor.
    * isNotificationsEnabled reads it, and enableNotifications and disableNotifications change it.
    */
   public final NotificationFlags notificationFlags;
   public final Context context;
   public final PushNotificationDelegateWrapper localDelegateHolder;
   public final GroupDelegateWrapper localGroupDelegateHolder;
   public final ShouldShowListenerHolder onShouldShowHolder;
   public final AdvertisingClient permissionListenerHolder;
   public final String pushIcon;
   /**
    * Not final because, after resolution, it may still fall back to pushIcon.
    */
   public String pushLargeIcon;

   /**
    * Volatile, and written only under the class lock in initialize.
    */
   private static volatile NotificationCenterImpl instance;

   /**
    * Sets the notification center up once, with empty listener holders (local pushes keep their
    * pending callbacks under "Local"), and registers it as MRGSNotificationCenter's instance.
    * Later calls keep the first center.
    */
   public static synchronized void initialize(Context context, MRGServiceParams params) {
      if (instance == null) {
         NotificationCenterImpl center = new NotificationCenterImpl(context, params,
                 new PushNotificationDelegateWrapper("Local"), new ShouldShowListenerHolder(null),
                 new GroupDelegateWrapper(), new AdvertisingClient());
         instance = center;
         MRGSNotificationCenter.setInstance(center);
      }
   }

   /**
    * Order matters here. Both icons are resolved first, because reloading local pushes through
    * addLocalPush needs them non-null. The flags are read before that reload, so stored entries
    * are only re-added when local notifications are enabled at start-up.
    */
   public NotificationCenterImpl(Context context, MRGServiceParams params, PushNotificationDelegateWrapper localDelegateHolder, ShouldShowListenerHolder onShouldShowHolder, GroupDelegateWrapper localGroupDelegateHolder, AdvertisingClient permissionListenerHolder) {
      // Both flags start true, but the stored state read further down replaces them.
      NotificationFlags flags = new NotificationFlags();
      flags.localEnabled = true;
      flags.remoteEnabled = true;
      this.notificationFlags = flags;
      this.context = context;
      this.localDelegateHolder = localDelegateHolder;
      this.localGroupDelegateHolder = localGroupDelegateHolder;
      this.onShouldShowHolder = onShouldShowHolder;
      this.permissionListenerHolder = permissionListenerHolder;
      params.isDeferredPushStart();

      String smallIcon = params.getPushIcon();
      String smallIconFromManifest = null;

      try {
         // A missing meta-data bundle makes getString throw, which the catch absorbs. A missing
         // key yields null. In either case the value from params is used below.
         Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
         smallIconFromManifest = bundle.getString("games.my.mrgs.notifications.small_notification_icon");
      } catch (Throwable e) {
         MRGSLog.d("MRGSNotification could not take small icon from manifest");
      }

      String smallIconSaved;
      boolean paramsIconNotEmpty;
      // Priority is manifest, then params, then the stored value, then the app icon. Only a params
      // value is persisted. For example, params "ic_push" with no manifest entry is saved and
      // used, and a later start with no icon anywhere reads "ic_push" back from storage.
      if (StringUtils.isEmpty(smallIconFromManifest)) {
         smallIconFromManifest = smallIcon;
         smallIconSaved = smallIcon;
         paramsIconNotEmpty = StringUtils.isNotEmpty(smallIcon);
         if (paramsIconNotEmpty) {
            CryptoUtils.putString("MRGSPushNotifications.SMALL_ICON", smallIcon);
         }
      } else {
         smallIconSaved = smallIconFromManifest;
      }

      if (StringUtils.isEmpty(smallIconSaved)) {
         smallIconSaved = CryptoUtils.getString("MRGSPushNotifications.SMALL_ICON", null);
      }

      // Last resort is the resource entry name of the application icon. getResourceEntryName
      // throws if that id has no resource behind it.
      if (StringUtils.isEmpty(smallIconSaved)) {
         int defaultIconId = this.context.getApplicationInfo().icon;
         Resources res = this.context.getResources();
         smallIconSaved = res.getResourceEntryName(defaultIconId);
      }

      this.pushIcon = smallIconSaved;
      String largeIcon = params.getPushIconLarge();
      String largeIconFromManifest = null;

      try {
         Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
         largeIconFromManifest = bundle.getString("games.my.mrgs.notifications.large_notification_icon");
      } catch (Throwable e) {
         MRGSLog.d("MRGSNotification could not take large icon from manifest");
      }

      // Same chain as the small icon but without the app-icon step. An empty result falls back to
      // pushIcon just below, so the large icon is never empty when the small one is set.
      if (StringUtils.isEmpty(largeIconFromManifest)) {
         largeIconFromManifest = largeIcon;
         paramsIconNotEmpty = StringUtils.isNotEmpty(largeIcon);
         if (paramsIconNotEmpty) {
            CryptoUtils.putString("MRGSPushNotifications.LARGE_ICON", largeIcon);
         }
      }

      if (StringUtils.isEmpty(largeIconFromManifest)) {
         largeIconFromManifest = CryptoUtils.getString("MRGSPushNotifications.LARGE_ICON", null);
      }

      this.pushLargeIcon = largeIconFromManifest;
      if (StringUtils.isEmpty(this.pushLargeIcon)) {
         this.pushLargeIcon = this.pushIcon;
      }

      // Without a small icon nothing can be built. This is logged here and the else branch at the
      // end of the constructor throws.
      if (this.pushIcon == null) {
         CrashReporter.getInstance().log("MRGSNotification", "could not create push notification icon");
         MRGSLog.error("MRGSNotification could not create push notification icon");
      }

      if (this.pushIcon != null) {
         EditorController.setPlatform(params.getPlatform());
         EditorController.instance.init(this.context);
         boolean isTiramisu = isAndroidTiramisuOrLater();
         NotificationFlags currentFlags = this.notificationFlags;
         // A stored state wins. With none, both kinds default to on below API 33 and off from 33,
         // where posting needs a runtime permission.
         currentFlags.localEnabled = CryptoUtils.getBoolean("MRGSLocalPushService.STATE", !isTiramisu);
         currentFlags.remoteEnabled = CryptoUtils.getBoolean("MRGSPushNotifications.STATE", !isTiramisu);

         // Send a delivery event saved earlier; keep it saved while there is no user id.
         Context appContext = MRGService.getAppContext();
         long clickedId = 0L;
         // The saved id is read and removed. If there is no user id yet, it is written back so it
         // is retried on a later start. With a user id it goes out as a
         // PushNotificationDidDelivered request carrying the id in its POST part.
         if (appContext != null && CryptoUtils.getPreferences().contains("pending.notificationId")) {
            long pendingId;
            if (MRGService.getAppContext() != null) {
               pendingId = CryptoUtils.getPreferences().getLong("pending.notificationId", 0L);
            } else {
               pendingId = 0L;
            }

            if (MRGService.getAppContext() != null) {
               CryptoUtils.getPreferences().edit().remove("pending.notificationId").apply();
            }

            if (TextUtils.isEmpty(CryptoUtils.getInstance().getUserId())) {
               MRGSLog.d("tJ save PushNotificationDidDelivered with id: " + pendingId);
               if (MRGService.getAppContext() != null) {
                  CryptoUtils.getPreferences().edit().putLong("pending.notificationId", pendingId).apply();
               }
            } else {
               MRGSMap request = new MRGSMap();
               request.put("GET", new MRGSMap("action", "PushNotificationDidDelivered"));
               request.put("POST", new MRGSMap("pushArtikulId", Long.valueOf(pendingId)));
               MRGSLog.d("tJ send PushNotificationDidDelivered with id: " + pendingId);
               RequestSender.send(request);
            }
         }

         // A saved click id is used once: it is read, removed and passed on, whatever the user
         // state.
         if (MRGService.getAppContext() != null && CryptoUtils.getPreferences().contains("click.notificationId")) {
            if (MRGService.getAppContext() != null) {
               clickedId = CryptoUtils.getPreferences().getLong("click.notificationId", 0L);
            }

            if (MRGService.getAppContext() != null) {
               CryptoUtils.getPreferences().edit().remove("click.notificationId").apply();
            }

            CryptoUtils.sendNotificationClick(clickedId);
         }

         NotificationInitTask initTask = new NotificationInitTask();
         ThreadPools.execute(initTask);
         MRGSLog.d("MRGSNotification loadLocalPush");
         this.ensureLocalPushFilePath(this.context);
         // Each saved JSON string is parsed and passed through addLocalPush. That call reschedules
         // future entries, re-adds every entry to the cleared list and saves the file. If local
         // notifications are disabled at this point, addLocalPush returns early. Those entries
         // then drop out of memory and out of the file at its next save.
         AbstractCollection arr = MRGSList.open(this.localPushFilePath);
         this.localPushes.clear();
         if (arr != null) {
            Iterator iterator = arr.iterator();

            while(iterator.hasNext()) {
               Object v = iterator.next();
               if (v != null) {
                  MRGSPushNotification notification = MRGSPushNotification.create(v.toString());
                  this.addLocalPush(notification);
               }
            }
         }

         MRGSLog.d("MRGSNotification loadLocalPush = " + this.localPushes);
         // The shrinker wrote the call on this part as "throw null" (nothing implements it), so
         // the lookup is all that is left of it.
         CrashReporter.get(NotificationComponent.class);
      } else {
         throw new IllegalStateException("Couldn't update NotificationCenter");
      }
   }

   /**
    * API 33 is where POST_NOTIFICATIONS became a runtime permission. The permission branches in
    * this class key on this check.
    */
   public static boolean isAndroidTiramisuOrLater() {
      return Build.VERSION.SDK_INT >= 33;
   }

   /**
    * Idempotent. The file name is appended directly to the string from
    * CornerFamilies.getFilesPath, so that string decides the directory.
    */
   public final void ensureLocalPushFilePath(Context context) {
      if (this.localPushFilePath == null) {
         String filesPath = CornerFamilies.getFilesPath(context);
         this.localPushFilePath = filesPath + "localPush.buf";
      }

   }

   /**
    * Schedules one local notification and records it. Stored entries are re-added even when their
    * time has passed, so the list mirrors every add, not only pending alarms.
    */
   @Override
   public final void addLocalPush(MRGSPushNotification notification) {
      // The labeled block sends the uninitialized case (a null icon) to the log after it. The
      // disabled and null-context cases log their own message and return. The normal path breaks
      // out after saving.
      schedule: {
         if (this.pushIcon != null && this.pushLargeIcon != null) {
            if (!this.isNotificationsEnabled(2)) {
               MRGSLog.d("MRGSNotification#addLocalPush skipped, because local notifications are disabled.");
            } else {
               Context context = this.context;
               if (context == null) {
                  MRGSLog.error("MRGSNotification#addLocalPush failed, because context is null.");
               } else {
                  this.ensureLocalPushFilePath(context);
                  // The value from getDate().getTime() is multiplied by 1000 to get the alarm
                  // time. A result not later than the current clock skips scheduling but still
                  // stores the entry below.
                  long timestampMs = notification.getDate().getTime() * 1000L;
                  if (timestampMs > System.currentTimeMillis()) {
                     MRGSLog.d("MRGSNotification#addLocalPush success");
                     int id = notification.getId();
                     Context receiverContext = this.context;
                     Intent intent = new Intent(receiverContext, MRGSLocalNotificationReceiver.class);
                     intent.putExtra("MRGSNotificationId", notification.getId());
                     String title = notification.getTitle();
                     // A missing title becomes the app label. If the label lookup fails, the
                     // package name set just above stays.
                     if (title == null) {
                        title = receiverContext.getPackageName();

                        try {
                           PackageManager packageManager = receiverContext.getPackageManager();
                           if (packageManager != null) {
                              ApplicationInfo bundle = packageManager.getApplicationInfo(receiverContext.getPackageName(), 128);
                              title = packageManager.getApplicationLabel(bundle).toString();
                           }
                        } catch (PackageManager.NameNotFoundException e) {
                           Log.e("MRGService", e.getMessage(), e);
                        }
                     }

                     intent.putExtra("MRGSNotificationTitle", title);
                     intent.putExtra("MRGSNotificationMessage", notification.getMessage());
                     intent.putExtra("mrgs.notification.icon_small", notification.getIcon());
                     intent.putExtra("MRGSNotificationSound", notification.getSound());
                     intent.putExtra("MRGSNotificationBadgeNumber", notification.getBadgeNumber());
                     intent.putExtra("MRGSNotificationGroupId", notification.getGroupId());
                     intent.putExtra("MRGSNotificationGroupMessage", notification.getGroupMessage());
                     intent.putExtra("MRGSNotificationGroupTitle", notification.getGroupTitle());
                     intent.putExtra("MRGSLargeNotificationChannelVisibility", notification.getVisibility());
                     // Optional values such as the large icon, payload and channel fields are put
                     // in the intent only when present, so those extras are absent rather than
                     // null.
                     if (notification.getLargeIcon() != null) {
                        intent.putExtra("mrgs.notification.icon_large", notification.getLargeIcon());
                     }

                     // The payload is carried as a JSON string. A null or empty payload is left
                     // out.
                     MRGSMap userInfo = notification.getDeveloperPayload();
                     if (userInfo != null && !userInfo.isEmpty()) {
                        intent.putExtra("MRGSNotificationDeveloperPayload", userInfo.asJsonString());
                     }

                     // Resource ids are turned into entry names before being put in the intent. An
                     // id with no resource throws NotFoundException, which is swallowed, so the
                     // extra is simply omitted.
                     int customViewId = notification.getCustomViewId();
                     Resources res = receiverContext.getResources();
                     String customViewIdResourceEntryName = null;

                     try {
                        customViewIdResourceEntryName = res.getResourceEntryName(customViewId);
                     } catch (Resources.NotFoundException e) {
                     }

                     if (customViewIdResourceEntryName != null) {
                        intent.putExtra("mrgs.notification.custom.view_id", customViewIdResourceEntryName);
                     }

                     // Same id-to-name conversion as for the custom view id.
                     int customGroupCounterId = notification.getCustomGroupCounterId();
                     Resources counterRes = receiverContext.getResources();
                     String customGroupCounterIdResourceEntryName = null;

                     try {
                        customGroupCounterIdResourceEntryName = counterRes.getResourceEntryName(customGroupCounterId);
                     } catch (Resources.NotFoundException e) {
                     }

                     if (customGroupCounterIdResourceEntryName != null) {
                        intent.putExtra("mrgs.notification.custom.group_counter_id", customGroupCounterIdResourceEntryName);
                     }

                     // Non-empty maps go through BuiltinSerializers.resolveResourceNames and are
                     // then serialised to JSON. Empty maps add no extra.
                     MRGSMap customImage = notification.getCustomImage();
                     if (customImage.size() > 0) {
                        intent.putExtra("mrgs.notification.custom.image", BuiltinSerializers.resolveResourceNames(receiverContext, customImage).asJsonString());
                     }

                     MRGSMap customText = notification.getCustomText();
                     if (customText.size() > 0) {
                        intent.putExtra("mrgs.notification.custom.text", BuiltinSerializers.resolveResourceNames(receiverContext, customText).asJsonString());
                     }

                     // Each key is mapped by BuiltinSerializers.getResourceId to an id and then to
                     // its entry name. Keys whose id has no resource are logged and dropped, so
                     // the JSON can hold fewer entries than the source map. customImage is reused
                     // as the output map.
                     customText = notification.getCustomTextStrings();
                     if (customText.size() > 0) {
                        if (!customText.isEmpty()) {
                           customImage = new MRGSMap();
                           Set entrySet = customText.entrySet();
                           Iterator iterator = entrySet.iterator();

                           while(iterator.hasNext()) {
                              Map.Entry entry = (Map.Entry)iterator.next();
                              int viewId = BuiltinSerializers.getResourceId(entry.getKey());
                              Resources resources = receiverContext.getResources();
                              String resourceEntryName = null;

                              try {
                                 resourceEntryName = resources.getResourceEntryName(viewId);
                              } catch (Resources.NotFoundException e) {
                              }

                              if (resourceEntryName == null) {
                                 MRGSLog.error("MRGSNotification: Couldn't find view by id: " + entry.getKey());
                              } else {
                                 customImage.put(resourceEntryName, entry.getValue());
                              }
                           }

                           customText = customImage;
                        }

                        intent.putExtra("mrgs.notification.custom.text_strings", customText.asJsonString());
                     }

                     if (notification.getChannelId() != null) {
                        intent.putExtra("MRGSLargeNotificationChannelId", notification.getChannelId());
                     }

                     if (notification.getChannelName() != null) {
                        intent.putExtra("MRGSLargeNotificationChannelName", notification.getChannelName());
                     }

                     if (notification.getChannelGroupId() != null) {
                        intent.putExtra("MRGSLargeNotificationChannelGroupId", notification.getChannelGroupId());
                     }

                     if (notification.getChannelGroupName() != null) {
                        intent.putExtra("MRGSLargeNotificationChannelGroupName", notification.getChannelGroupName());
                     }

                     // The notification id is the request code. A later add with the same id
                     // builds a matching PendingIntent, so AlarmManager replaces the earlier alarm
                     // instead of adding a second. removeLocalPush rebuilds the same PendingIntent
                     // to cancel it.
                     PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, id, intent, 201326592);
                     AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
                     // set is the inexact alarm call, so the platform may deliver the broadcast
                     // later than the given time.
                     alarmManager.set(0, timestampMs, pendingIntent);
                  } else {
                     MRGSLog.d("MRGSNotification#addLocalPush skipped, because notification time is less than device time.");
                  }

                  // Reached whether or not the alarm was set. The add and the save run under the
                  // same lock as removeLocalPush, so list changes and file writes don't
                  // interleave.
                  synchronized(this.localPushes) {
                     this.localPushes.add(notification.getJson());
                     this.localPushes.save(this.localPushFilePath);
                  }
                  break schedule;
               }
            }

            return;
         }

         MRGSLog.d("MRGSNotification#addLocalPush failed, because MRGSNotification is not initialized.");
      }

   }

   /**
    * Reports the app-level notification switch from NotificationManager, not the
    * POST_NOTIFICATIONS permission state.
    */
   @Override
   public final boolean areNotificationsEnabled(Context context) {
      return new NotificationManagerWrapper(context).notificationManager.areNotificationsEnabled();
   }

   /**
    * Builds a platform channel from the MRGS model and registers it; NotificationChannel needs API
    * 26 or later. The description is set only when non-empty, and the light colour is a constant
    * here rather than taken from the model.
    */
   @Override
   public final void createNotificationChannel(Context context, MRGSNotificationChannel channel) {
      MRGSLog.function();
      int importance = channel.getImportance();
      NotificationChannel notificationChannel = new NotificationChannel(channel.getId(), channel.getName(), importance);
      if (!StringUtils.isEmpty(channel.getDescription())) {
         notificationChannel.setDescription(channel.getDescription());
      }

      boolean shouldShowLights = channel.shouldShowLights();
      notificationChannel.enableLights(shouldShowLights);
      int color = -16776961;
      notificationChannel.setLightColor(color);
      notificationChannel.enableVibration(channel.shouldVibrate());
      notificationChannel.setGroup(channel.getGroup());
      String soundName = channel.getSound();
      if (!StringUtils.isEmpty(soundName)) {
         AudioAttributes soundAudioAttributes = (new AudioAttributes.Builder()).setContentType(4).setUsage(5).build();
         soundName = channel.getSound();
         Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
         notificationChannel.setSound(soundUri, soundAudioAttributes);
      }

      MRGSLog.vp("MRGSNotification createNotificationChannel: " + channel.toString());
      // For an id that already exists, the platform keeps most of the existing channel's settings,
      // such as sound and vibration. Changing those needs a new id.
      new NotificationManagerWrapper(context).notificationManager.createNotificationChannel(notificationChannel);
   }

   /**
    * Registering a group id that already exists updates its name on the platform.
    */
   @Override
   public final void createNotificationChannelGroup(Context context, MRGSNotificationChannelGroup group) {
      MRGSLog.function();
      NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(group.getId(), group.getName());
      MRGSLog.vp("MRGSNotification createNotificationChannelsGroup: " + group.toString());
      new NotificationManagerWrapper(context).notificationManager.createNotificationChannelGroup(notificationChannelGroup);
   }

   @Override
   public final void deleteNotificationChannel(Context context, String id) {
      MRGSLog.function();
      new NotificationManagerWrapper(context).notificationManager.deleteNotificationChannel(id);
   }

   @Override
   public final void deleteNotificationChannelGroup(Context context, String id) {
      MRGSLog.function();
      new NotificationManagerWrapper(context).notificationManager.deleteNotificationChannelGroup(id);
   }

   /**
    * The mask is passed to NotificationFlags unchanged. isNotificationsEnabled treats 2 as local,
    * 3 as remote and other values as both.
    */
   @Override
   public final void disableNotifications(int flags) {
      MRGSLog.d("MRGSNotification disableNotifications with type: " + flags);
      this.notificationFlags.setEnabled(flags, false);
   }

   /**
    * On API 33 and later, the first enable with no earlier request triggers
    * requestNotificationsPermissions, which reports through the listener. Otherwise the current
    * state is reported at once. The flags are enabled in both cases, even if permission is later
    * refused.
    */
   @Override
   public final void enableNotifications(int flags) {
      MRGSLog.d("MRGSNotification enableNotifications with type: " + flags);
      if (isAndroidTiramisuOrLater() && !CryptoUtils.getBoolean("games.my.mrgs.notifications.post_permission_was_requested_on_start", false)) {
         this.requestNotificationsPermissions();
      } else {
         String message;
         if (isAndroidTiramisuOrLater()) {
            message = "Post notifications permission has already been requested on start.";
         } else {
            message = "Request notification was skipped.";
         }

         MRGSLog.d(message);
         boolean granted;
         if (!isAndroidTiramisuOrLater()) {
            granted = this.areNotificationsEnabled(this.context);
         } else {
            granted = AppUtils.checkSelfPermission(this.context, "android.permission.POST_NOTIFICATIONS") == 0;
         }

         this.permissionListenerHolder.onGrandNotificationsResult(granted);
      }

      this.notificationFlags.setEnabled(flags, true);
   }

   /**
    * Returns newly parsed notifications and skips null entries. Changing the result does not touch
    * the stored JSON list.
    */
   @Override
   public final MRGSList getAllLocalPushes() {
      MRGSList list = new MRGSList();

      for(int i = 0; i < this.localPushes.size(); ++i) {
         Object localPush = this.localPushes.get(i);
         if (localPush != null) {
            MRGSPushNotification notification = MRGSPushNotification.create(localPush.toString());
            list.add(notification);
         }
      }

      return list;
   }

   @Override
   public final MRGSPushNotificationHandler.MRGSPushNotificationDelegate getLocalDelegate() {
      return this.localDelegateHolder;
   }

   @Override
   public final MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate getLocalGroupDelegate() {
      return this.localGroupDelegateHolder;
   }

   /**
    * Scans every entry without stopping, so with duplicate ids the last match wins. Returns null
    * when nothing matches.
    */
   @Override
   public final MRGSPushNotification getLocalPush(int id) {
      MRGSPushNotification notification = null;

      for(int i = 0; i < this.localPushes.size(); ++i) {
         MRGSPushNotification n = MRGSPushNotification.create(this.localPushes.get(i).toString());
         if (n.getId() == id) {
            notification = n;
         }
      }

      return notification;
   }

   @Override
   public final List getNotificationChannelGroups(Context context) {
      MRGSLog.function();
      // Each platform group is mapped to an MRGS model. A null name becomes an empty string.
      List<NotificationChannelGroup> notificationChannelGroups = new NotificationManagerWrapper(context).notificationManager.getNotificationChannelGroups();
      ArrayList list = new ArrayList(notificationChannelGroups.size());

      for (NotificationChannelGroup channelGroup : notificationChannelGroups) {
         String channelGroupId = channelGroup.getId();
         String channelGroupName = "";
         if (channelGroup.getName() != null) {
            channelGroupName = channelGroup.getName().toString();
         }

         list.add(new MRGSNotificationChannelGroup(channelGroupId, channelGroupName));
      }

      return list;
   }

   @Override
   public final List getNotificationChannels(Context context) {
      MRGSLog.function();
      // Copies each channel's settings into an MRGS model. Null names and sounds become empty
      // strings. The sound is stored as its full URI string, not the raw name that
      // createNotificationChannel takes.
      List<NotificationChannel> notificationChannels = new NotificationManagerWrapper(context).notificationManager.getNotificationChannels();
      ArrayList list = new ArrayList(notificationChannels.size());

      for (NotificationChannel notificationChannel : notificationChannels) {
         String channelId = notificationChannel.getId();
         String channelName = "";
         if (notificationChannel.getName() != null) {
            channelName = notificationChannel.getName().toString();
         }

         MRGSNotificationChannel channel = new MRGSNotificationChannel(channelId, channelName, notificationChannel.getImportance());
         channel.setDescription(notificationChannel.getDescription());
         channel.setGroup(notificationChannel.getGroup());
         channel.enableVibration(notificationChannel.shouldVibrate());
         channel.enableLights(notificationChannel.shouldShowLights());
         if (notificationChannel.getSound() != null) {
            channel.setSound(notificationChannel.getSound().toString());
         } else {
            channel.setSound("");
         }

         list.add(channel);
      }

      return list;
   }

   @Override
   public final MRGSNotificationPermissionListener getNotificationPermissionListener() {
      return this.permissionListenerHolder;
   }

   /**
    * On API 33 and later the status comes from the permission. Granted gives AUTHORIZED. Refused
    * after the request was shown gives DENIED, and shouldCallListener follows the platform
    * rationale check. Never shown stays NOT_DETERMINED with shouldCallListener true. Below 33 the
    * app-level switch gives AUTHORIZED or DENIED, and shouldCallListener stays false.
    */
   @Override
   public final MRGSNotificationSettings getNotificationSettings() {
      boolean shouldCallListener = false;
      MRGSNotificationSettings.AuthorizationStatus authorizationStatus = MRGSNotificationSettings.AuthorizationStatus.NOT_DETERMINED;
      if (isAndroidTiramisuOrLater()) {
         boolean post_notification_request_was_show = CryptoUtils.getBoolean("post_notification_request_was_show", false);
         boolean areNotificationsEnabled;
         if (!isAndroidTiramisuOrLater()) {
            areNotificationsEnabled = areNotificationsEnabled(context);
         } else {
            areNotificationsEnabled = AppUtils.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0;
         }

         if (areNotificationsEnabled) {
            authorizationStatus = MRGSNotificationSettings.AuthorizationStatus.AUTHORIZED;
         } else if (post_notification_request_was_show) {
            authorizationStatus = MRGSNotificationSettings.AuthorizationStatus.DENIED;
            Context currentActivity = MRGService.getInstance().getCurrentActivity();
            shouldCallListener = AppUtils.shouldShowRequestPermissionRationale(currentActivity, "android.permission.POST_NOTIFICATIONS");
         } else {
            shouldCallListener = true;
         }
      } else {
         boolean areNotificationsEnabled = areNotificationsEnabled(context);
         if (areNotificationsEnabled) {
            authorizationStatus = MRGSNotificationSettings.AuthorizationStatus.AUTHORIZED;
         } else {
            authorizationStatus = MRGSNotificationSettings.AuthorizationStatus.DENIED;
         }
      }

      return new NotificationSettingsValue(authorizationStatus, shouldCallListener);
   }

   /**
    * Unchecked cast: whatever setOnShouldShowListener stored in the holder comes back.
    */
   @Override
   public final TaggedMarker getOnShouldShowListener() {
      return (TaggedMarker)this.onShouldShowHolder.target;
   }

   @Override
   public final String getPushIcon() {
      return this.pushIcon;
   }

   @Override
   public final String getPushLargeIcon() {
      return this.pushLargeIcon;
   }

   /**
    * The remote delegate lives in MRGSPushNotificationHandler, not in this object.
    */
   @Override
   public final MRGSPushNotificationHandler.MRGSPushNotificationDelegate getRemoteDelegate() {
      return MRGSPushNotificationHandler.getDelegate();
   }

   /**
    * Queries the platform on every call, so the answer reflects channels created or deleted
    * elsewhere.
    */
   @Override
   public final boolean isNotificationChannelExists(Context context, String id) {
      for (MRGSNotificationChannel channel : (ArrayList<MRGSNotificationChannel>) this.getNotificationChannels(context)) {
         if (channel.getId().equals(id)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Same per-call platform lookup as the channel check, over groups.
    */
   @Override
   public final boolean isNotificationGroupExists(Context context, String id) {
      for (MRGSNotificationChannelGroup group : (ArrayList<MRGSNotificationChannelGroup>) this.getNotificationChannelGroups(context)) {
         if (group.getId().equals(id)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final boolean isNotificationsEnabled(int type) {
      NotificationFlags flags = this.notificationFlags;
      // 2 means local, 3 means remote, and any other value requires both. For example, type 1 with
      // local on and remote off returns false.
      switch(type) {
         case 2:
            return flags.localEnabled;
         case 3:
            return flags.remoteEnabled;
         default:
            return flags.localEnabled && flags.remoteEnabled;
      }
   }

   /**
    * Cancels and forgets every stored entry with the given id.
    */
   @Override
   public final void removeLocalPush(int id) {
      // The list lock is held for the whole scan, so a concurrent add cannot shift indices
      // mid-loop.
      synchronized(this.localPushes) {
         this.ensureLocalPushFilePath(this.context);
         int i = 0;
         while (i < this.localPushes.size()) {
            try {
               MRGSPushNotification notification = MRGSPushNotification.create(this.localPushes.get(i).toString());
               // On a match, the alarm is cancelled with a PendingIntent built from the same id
               // and receiver as in addLocalPush. The entry is removed and the file saved.
               // continue skips the increment because the next entry has moved into index i.
               if (notification != null && notification.getId() == id) {
                  AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
                  Intent intent = new Intent(this.context, MRGSLocalNotificationReceiver.class);
                  alarmManager.cancel(PendingIntent.getBroadcast(this.context, id, intent, 201326592));
                  this.localPushes.remove(i);
                  this.localPushes.save(this.localPushFilePath);
                  MRGSLog.d("MRGSNotification Local Notification Manager removed notification by id " + id);
                  continue;
               }
            } catch (Throwable e) {
               // A parse or other failure on one entry is logged and the scan moves on to the
               // next.
               Log.e("MRGService", e.getMessage(), e);
            }

            i++;
         }
      }
   }

   @Override
   public final void requestNotificationsPermissions() {
      // Below API 33, or when already granted, the current state is reported to the listener at
      // once. Otherwise the path depends on the app's target SDK.
      boolean isAndroidTiramisuOrLater = isAndroidTiramisuOrLater();
      Context context = this.context;
      AdvertisingClient permissionListener = this.permissionListenerHolder;
      String message;
      if (!isAndroidTiramisuOrLater) {
         message = "Request notification was skipped.";
         MRGSLog.d(message);
         permissionListener.onGrandNotificationsResult(this.areNotificationsEnabled(context));
      } else if (AppUtils.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
         message = "Post notifications permission has already granted";
         MRGSLog.d(message);
         boolean isGranted;
         if (!isAndroidTiramisuOrLater()) {
            isGranted = this.areNotificationsEnabled(context);
         } else {
            isGranted = AppUtils.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0;
         }

         permissionListener.onGrandNotificationsResult(isGranted);
      } else {
         int targetSdkVersion;
         try {
            // A failed lookup counts as target 0 and takes the below-33 path.
            targetSdkVersion = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).targetSdkVersion;
         } catch (PackageManager.NameNotFoundException e) {
            MRGSLog.vp("DeviceUtils#getTargetVerion exception: " + e);
            targetSdkVersion = 0;
         }

         // Apps targeting below 33 cannot request the permission themselves. The platform shows
         // its prompt when such an app creates its first notification channel, which is why the
         // default group and channel are created here. No listener result is sent on this path.
         if (targetSdkVersion < 33) {
            CryptoUtils.putBoolean("games.my.mrgs.notifications.post_permission_was_requested_on_start", true);
            if (!this.isNotificationGroupExists(context, "MRGS_DEFAULT_CHANNEL_GROUP")) {
               MRGSNotificationChannelGroup defaultGroup = new MRGSNotificationChannelGroup("MRGS_DEFAULT_CHANNEL_GROUP", "Default");
               this.createNotificationChannelGroup(context, defaultGroup);
               message = "MRGSNotification#startRequestNotificationPermission: notification group created";
               MRGSLog.d(message);
            } else {
               message = "MRGSNotification#startRequestNotificationPermission: notification group exists";
               MRGSLog.d(message);
            }

            if (!this.isNotificationChannelExists(context, "MRGS_DEFAULT_CHANNEL")) {
               MRGSNotificationChannel defaultChannel = new MRGSNotificationChannel("MRGS_DEFAULT_CHANNEL", "Default");
               defaultChannel.setGroup("MRGS_DEFAULT_CHANNEL_GROUP");
               this.createNotificationChannel(context, defaultChannel);
               message = "MRGSNotification#startRequestNotificationPermission: notification channel created";
               MRGSLog.d(message);
            } else {
               message = "MRGSNotification#startRequestNotificationPermission: notification channel exists";
               MRGSLog.d(message);
            }
         } else {
            // Apps targeting 33 or later ask through PostPermissionActivity, which must be started
            // from a running activity. With none, nothing is requested and the listener is not
            // called.
            Context currentActivity = MRGService.getInstance().getCurrentActivity();
            if (currentActivity == null) {
               message = "Failed to request post notifications permission because current activity is null";
               MRGSLog.d(message);
            } else {
               message = "Requesting post notifications permission";
               MRGSLog.d(message);
               // Setting the flag here makes later enableNotifications calls report the current
               // state instead of requesting again.
               boolean wasRequestedOnStart = CryptoUtils.getBoolean("games.my.mrgs.notifications.post_permission_was_requested_on_start", false);
               if (!wasRequestedOnStart) {
                  CryptoUtils.putBoolean("games.my.mrgs.notifications.post_permission_was_requested_on_start", true);
               }

               // The result receiver is built around the permission listener and parcelled into
               // the intent, giving the activity a way back to that listener.
               PostPermissionResultReceiver receiver = new PostPermissionResultReceiver(permissionListener);
               Bundle bundle = new Bundle();
               bundle.putParcelable("post_notifications_result_receiver", receiver);
               Intent intent = new Intent(currentActivity, PostPermissionActivity.class);
               intent.putExtras(bundle);
               currentActivity.startActivity(intent);
            }
         }
      }

   }

   /**
    * The holder object stays the same and only its delegate changes. getLocalDelegate returns the
    * holder, not the delegate passed in.
    */
   @Override
   public final void setLocalDelegate(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
      this.localDelegateHolder.setExtendedDelegate(delegate);
   }

   /**
    * As with the local delegate, only the delegate inside the group holder is replaced.
    */
   @Override
   public final void setLocalGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate delegate) {
      this.localGroupDelegateHolder.setDelegate(delegate);
   }

   @Override
   public final void setNotificationPermissionListener(MRGSNotificationPermissionListener listener) {
      this.permissionListenerHolder.setListener(listener);
   }

   /**
    * Stored untyped in the holder and cast back by getOnShouldShowListener.
    */
   @Override
   public final void setOnShouldShowListener(TaggedMarker listener) {
      this.onShouldShowHolder.target = listener;
   }

   @Override
   public final void setRemoteDelegate(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
      // A null delegate is ignored, so this cannot clear a delegate that is already set.
      if (delegate != null) {
         MRGSLog.d("MRGSNotification.setRemoteDelegate");
         MRGSPushNotificationHandler.setDelegate(delegate);
      }

   }
}
