/*
 * Keeps one process-wide notification center that sets up notification icons, restores the on/off
 * flags, replays stored push events and schedules local notifications. initialize(Bundle) must run
 * first. It resolves the small and large icon names, starts push messaging, restores the saved
 * flags, forwards stored delivered and click ids through NotificationTracker, and reloads saved
 * local notifications by passing each one through addLocalPush again. Local notifications are
 * scheduled with AlarmManager as broadcasts to MRGSLocalPushBroadcastReceiver, keyed by
 * notification id, and their JSON is kept in an in-memory list that is mirrored to a file in the
 * writable app directory. The channel and channel-group methods convert between the platform
 * NotificationChannel types and the library's own channel structs.
 */
package ru.pelraro.mrgservice;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.quatenia.studio.NotificationManagerAccess;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.pelraro.mrgservice.internal.MRGSPushMessaging;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;

public class MRGSNotificationCenterImpl implements MRGSNotificationCenter {

  private static final String TAG = "MRGSNotificationCenterImpl";

  private static final String OPTION_PUSH_ICON_KEY = "pushIcon";
  private static final String OPTION_PUSH_LARGE_ICON_KEY = "pushLargeIcon";
  private static final String LOCAL_PUSH_FILE_NAME = "localPush.buf";

  /**
   * The getters return this wrapper, not the delegate passed to the setter, so they return a
   * non-null object even before any delegate is set.
   */
  private final MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter singleDelegate = new MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter("Local");
  private final MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper groupDelegate = new MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper("Local");
  /**
   * Holds the JSON string of each added local notification. It backs getLocalPush and
   * getAllLocalPushes and is saved to savePath after every add and every removal.
   */
  private final MRGSList localNotifications;
  private final NotificationCenterState state;
  /**
   * Null until initPath first runs, then fixed for the life of the instance.
   */
  private String savePath;
  private String pushIcon;
  private String pushLargeIcon;

  /**
   * volatile so that the double-checked locking in getInstance never hands another thread a partly
   * constructed instance.
   */
  private volatile static MRGSNotificationCenter instance = null;

  /**
   * Private so that the only instance is the one created in getInstance.
   */
  private MRGSNotificationCenterImpl() {
    savePath = null;
    state = new NotificationCenterState();
    localNotifications = new MRGSList();
  }

  /**
   * The outer check skips the lock once the instance exists. The inner check stops two threads
   * that both passed the outer check from each creating an instance.
   */
  public static MRGSNotificationCenter getInstance() {

    if (instance == null) {
      synchronized (MRGSNotificationCenterImpl.class) {
        if (instance == null) {
          instance = new MRGSNotificationCenterImpl();
        }
      }
    }

    return instance;
  }

  @Override
  public void setLocalDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
    singleDelegate.setDelegate(delegate);
  }

  @Override
  public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getLocalDelegate() {
    return singleDelegate;
  }

  @Override
  public void setLocalGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate delegate) {
    groupDelegate.setDelegate(delegate);
  }

  @Override
  public MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getLocalGroupDelegate() {
    return groupDelegate;
  }

  @Override
  public void setRemoteDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
    // A null delegate is ignored, so this method cannot clear the remote delegate.
    if (delegate != null) {
      MRGSLog.v(TAG + ".setRemoteDelegate");
      MRGSPushNotificationHandler.setDelegate(delegate);
    }
  }

  @Override
  public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getRemoteDelegate() {
    return MRGSPushNotificationHandler.getDelegate();
  }

  private void initPath(Context context) {

    // Only the first call builds the path; later calls keep it, even when they pass a different
    // context.
    if (savePath == null) {
      savePath = MRGSFileManager.getWritableAppPath(context) + LOCAL_PUSH_FILE_NAME;
    }
  }

  /**
   * Для начала взаимодействия с пушами нужно выполнить инициализацию реализации
   * MRGSNotificationCenter. Пару минимальных настроечек и получаем готовый класс для
   * работы с пушами
   */
  public static boolean initialize(Bundle options) {

    // The cast holds because this class is the only place that assigns instance.
    MRGSNotificationCenterImpl instance = (MRGSNotificationCenterImpl) getInstance();
    // Runs before everything else because isInitialized, and so the addLocalPush calls made by
    // loadLocalPush, depend on the icon names set here.
    boolean optionsAreValid = instance.updateOptions(options);

    if (optionsAreValid) {

      MRGSPushMessaging.init(options);

      MRGSPushMessaging messaging = MRGSPushMessaging.getInstance();
      messaging.initialize(MRGService.getAppContext());

      // Restored before loadLocalPush because addLocalPush drops every entry while local
      // notifications (type 2) are disabled.
      instance.state.restoreState();
      instance.initPush();
      // Each reloaded entry is passed through addLocalPush, which schedules its alarm again if the
      // time is still in the future and appends it back to the list and the file.
      instance.loadLocalPush(MRGService.getAppContext());

      MRGSIntegrationCheck.getInstance().pushNotificationsInitialized();
    }

    return optionsAreValid;
  }

  /**
   * Инициализация с настройками из файла настроек
   */
  public static boolean initialize() {

    // Returns false without reading any settings while no app context is available.
    Context context = MRGService.getAppContext();
    if (context != null) {
      MRGSSettings settings = new MRGSSettings();
      settings.readSettingFile(context);
      return initialize(settings.getOptions());
    }

    return false;
  }

  /**
   * Проверка на валидность инициализации
   *
   * @return true, если инициализация прошла успешно
   */
  public static boolean isInitialized() {

    MRGSNotificationCenter instance = getInstance();

    // True once both icon names are set, which a successful updateOptions guarantees, since it
    // copies the small icon into an empty large one. It does not check the push messaging setup.
    return instance.getPushIcon() != null && instance.getPushLargeIcon() != null;
  }

  private void loadLocalPush(Context context) {

    MRGSLog.v(TAG + " loadLocalPush");
    initPath(context);

    // A null result leaves the list empty.
    ArrayList ar = MRGSList.open(savePath);
    // Cleared before the replay because every addLocalPush appends again; without the clear, each
    // reload would duplicate the entries.
    localNotifications.clear();

    if (ar != null) {
      for (Object i : ar) {
        if (i != null) {
          // сохранённые нотификации заново планируются и добавляются в список
          addLocalPush(MRGSPushNotification.create(i.toString()));
        }
      }
    }

    MRGSLog.v(TAG + " loadLocalPush = " + localNotifications);
  }

  /**
   * Each stored id is removed before it is tracked. trackPending and trackClick then either store
   * it again, if the app id is still empty, or queue it for sending.
   */
  private void initPush() {

    if (NotificationTracker.hasPendingNotification()) {

      long pushId = NotificationTracker.getPendingNotification();
      NotificationTracker.removePendingNotification();
      NotificationTracker.trackPending(pushId);
    }

    if (NotificationTracker.hasClickedNotification()) {
      long pushId = NotificationTracker.getClickedNotification();
      NotificationTracker.removeClickedNotificationAction();
      NotificationTracker.trackClick(pushId);
    }

    MRGSPushNotificationHandler.runService();
  }

  /**
   * Options override an icon only when its key is present. An empty small icon falls back to the
   * resource entry name of the application icon, and an empty large icon falls back to the small
   * one. Example: options holding only pushIcon = "ic_push" leave both pushIcon and pushLargeIcon
   * as "ic_push".
   */
  private boolean updateOptions(Bundle options) {

    if (options != null) {

      if (options.containsKey(OPTION_PUSH_ICON_KEY)) {
        pushIcon = (String) options.get(OPTION_PUSH_ICON_KEY);
      }

      if (options.containsKey(OPTION_PUSH_LARGE_ICON_KEY)) {
        pushLargeIcon = (String) options.get(OPTION_PUSH_LARGE_ICON_KEY);
      }
    }

    if (pushIcon == null || pushIcon.length() == 0) {

      Context context = MRGService.getAppContext();
      int id = context.getApplicationInfo().icon;
      pushIcon = context.getResources().getResourceEntryName(id);
    }


    if (pushLargeIcon == null || pushLargeIcon.length() == 0) {
      pushLargeIcon = pushIcon;
    }

    return (pushIcon != null);
  }

  /**
   * Получение иконки для нотификации из настроечного файла
   */
  @Override
  public String getPushIcon() {
    return pushIcon;
  }

  /**
   * Получение большой иконки для нотификации из настроечного файла
   */
  @Override
  public String getPushLargeIcon() {
    return pushLargeIcon;
  }

  /**
   * Добавление локальной нотификации: её показ планируется через AlarmManager,
   * если дата в будущем, а сама нотификация сохраняется в список
   */
  @Override
  public void addLocalPush(MRGSPushNotification pushNotification) {

    // Returns early while the icons are unset, so a call made before initialize neither schedules
    // nor saves anything.
    if (!isInitialized()) {
      MRGSLog.v(TAG + " is disabled. So addLocalPush does nothing.");
      return;
    }

    // 2 — локальные нотификации
    if (!isNotificationsEnabled(2)) {
      MRGSLog.v(TAG + " local notifications are disabled.");
      return;
    }

    MRGSLog.v(TAG + " addLocalPush");

    Context context = MRGService.getAppContext();
    int id = pushNotification.getId();

    String message = pushNotification.getMessage();

    initPath(context);

    String packageName = context.getPackageName();
    // The package name stays as the title fallback unless the application label can be read below.
    String applicationName = context.getPackageName();

    try {

      PackageManager packageManager = context.getPackageManager();

      if (packageManager != null) {
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
      }

    } catch (PackageManager.NameNotFoundException exception) {
      // The lookup failure is only logged, and the fallback title remains the package name.
      Log.e(MRGSLog.LOG_TAG, exception.getMessage(), exception);
    }

    Resources resources = context.getResources();

    // Icon names are looked up first as drawables, then as mipmaps. If neither exists the result
    // is 0, and 0 is still sent as the icon extra.
    int resId = resources.getIdentifier(pushNotification.getIcon(), "drawable", packageName);
    if (resId == 0) {
      resId = resources.getIdentifier(pushNotification.getIcon(), "mipmap", packageName);
    }

    String title = applicationName;

    // A title set on the notification takes priority over the application label.
    if (pushNotification.getTitle() != null) {
      title = pushNotification.getTitle();
    }

    Date date = pushNotification.getDate();

    long millisSeconds = date.getTime() * 1000;

    String sound = pushNotification.getSound();
    int badgeNumber = pushNotification.getBadgeNumber();

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The receiver builds the notification from these extras when the alarm fires.
    Intent intent = new Intent(context, MRGSLocalPushBroadcastReceiver.class);
    intent.putExtra("MRGSNotificationId", id);
    intent.putExtra("MRGSNotificationTitle", title);
    intent.putExtra("MRGSNotificationMessage", message);
    intent.putExtra("MRGSNotificationIcon", resId);
    intent.putExtra("MRGSNotificationSound", sound);
    intent.putExtra("MRGSNotificationBadgeNumber", badgeNumber);
    intent.putExtra("MRGSNotificationGroupId", pushNotification.getGroupId());
    intent.putExtra("MRGSNotificationGroupMessage", pushNotification.getGroupMessage());
    intent.putExtra("MRGSNotificationGroupTitle", pushNotification.getGroupTitle());
    intent.putExtra("MRGSNotificationCustomViewId", pushNotification.getCustomViewId());
    intent.putExtra("MRGSNotificationCustomGroupCounterId", pushNotification.getCustomGroupCounterId());
    intent.putExtra("MRGSLargeNotificationChannelVisibility", pushNotification.getVisibility());

    MRGSMap customImage = pushNotification.getCustomImage();
    MRGSMap customText = pushNotification.getCustomText();
    MRGSMap cutomTextStrings = pushNotification.getCutomTextStrings();
    MRGSMap developerPayload = pushNotification.getDeveloperPayload();

    // The developer payload may be null, but the custom image and text maps are read with size()
    // directly, so they must be non-null.
    if (developerPayload != null && developerPayload.size() > 0) {
      intent.putExtra("MRGSNotificationDeveloperPayload", developerPayload.asJsonString());
    }

    if (customImage.size() > 0) {
      intent.putExtra("MRGSNotificationCustomImage", customImage.asJsonString());
    }

    if (customText.size() > 0) {
      intent.putExtra("MRGSNotificationCustomText", customText.asJsonString());
    }

    if (cutomTextStrings.size() > 0) {
      intent.putExtra("MRGSNotificationCustomTextStrings", cutomTextStrings.asJsonString());
    }

    // The large icon extra is added only when a name is set; a name that resolves in neither
    // folder is sent as 0.
    if (pushNotification.getLargeIcon() != null) {

      int largeResId = resources.getIdentifier(pushNotification.getLargeIcon(), "drawable", packageName);
      if (largeResId == 0) {
        largeResId = resources.getIdentifier(pushNotification.getLargeIcon(), "mipmap", packageName);
      }

      intent.putExtra("MRGSLargeNotificationIcon", largeResId);
    }

    // Each channel extra is added only when its value is set, so the receiver finds the extra
    // absent for unset values.
    if (pushNotification.getChannelId() != null) {
      intent.putExtra("MRGSLargeNotificationChannelId", pushNotification.getChannelId());
    }

    if (pushNotification.getChannelName() != null) {
      intent.putExtra("MRGSLargeNotificationChannelName", pushNotification.getChannelName());
    }

    if (pushNotification.getChannelGroupId() != null) {
      intent.putExtra("MRGSLargeNotificationChannelGroupId", pushNotification.getChannelGroupId());
    }

    if (pushNotification.getChannelGroupName() != null) {
      intent.putExtra("MRGSLargeNotificationChannelGroupName", pushNotification.getChannelGroupName());
    }

    // Only a time in the future gets an alarm. A past or current time sets none, but the
    // notification is still saved to the list below.
    if (millisSeconds > System.currentTimeMillis()) {
      // The notification id is the request code, and FLAG_UPDATE_CURRENT replaces the extras of an
      // existing pending intent with that code. Adding the same id twice therefore leaves one
      // alarm carrying the latest data, while the list below gains a second entry.
      alarmManager.set(
          AlarmManager.RTC_WAKEUP,
          millisSeconds,

          PendingIntent.getBroadcast(
              context,
              id,
              intent,
              PendingIntent.FLAG_UPDATE_CURRENT
          ));
    }

    // Uses the same lock as removeLocalPush, so an add and its file write cannot interleave with a
    // removal.
    synchronized (localNotifications) {

      localNotifications.add(pushNotification.getJson());
      localNotifications.save(savePath);
    }
  }

  /**
   * Получение нотификации локальной по id, если нотификация нашлась, иначе
   * будет возвращен null
   *
   * @param localPushId - идентификатор пуша
   */
  @Override
  public MRGSPushNotification getLocalPush(int localPushId) {

    MRGSPushNotification result = null;

    // Parses every entry again on each call and keeps the last match, so when ids repeat, the most
    // recently added entry is returned.
    for (int i = 0; i < localNotifications.size(); i++) {

      MRGSPushNotification item = MRGSPushNotification.create(localNotifications.get(i).toString());
      if (item.getId() == localPushId) {
        result = item;
      }
    }

    return result;
  }

  /**
   * Создание локального канала для обработки пушей
   *
   * @param context Контекст созданнной активити.
   * @param channel Канал, который необходиом создать.
   */
  @Override
  public void createNotificationChannel(Context context, MRGSPushNotification.MRGSPushNotificationChannel channel) {

    MRGSLog.function();

    int importance = channel.Importance;
    NotificationChannel notification_channel = new NotificationChannel(channel.Id, channel.Name, importance);

    // An empty description or sound leaves the platform default in place.
    final boolean descriptionIsSet = !MRGSStringUtils.isEmpty(channel.Description);
    if (descriptionIsSet) {
      notification_channel.setDescription(channel.Description);
    }

    notification_channel.enableLights(channel.ShowLights);
    // The light color is always blue; the channel struct has no color field that is read here.
    notification_channel.setLightColor(Color.BLUE);
    notification_channel.enableVibration(channel.ShouldVibrate);
    notification_channel.setGroup(channel.Group);

    final boolean soundIsSet = !MRGSStringUtils.isEmpty(channel.Sound);
    if (soundIsSet) {

      AudioAttributes audioAttributes = new AudioAttributes.Builder()
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .setUsage(AudioAttributes.USAGE_NOTIFICATION)
          .build();

      Uri packegUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channel.Sound);
      notification_channel.setSound(packegUri, audioAttributes);
    }

    MRGSLog.vp(TAG + " createNotificationChannel: " + channel.toString());

    NotificationManagerAccess access = new NotificationManagerAccess(context);
    access.manager.createNotificationChannel(notification_channel);
  }

  @Override
  public void createNotificationChannelGroup(Context context, MRGSPushNotification.MRGSPushNotificationChannelsGroup group) {

    MRGSLog.function();

    NotificationChannelGroup group_channel = new NotificationChannelGroup(group.Id, group.Name);

    MRGSLog.vp(TAG + " createNotificationChannelsGroup: " + group.toString());

    NotificationManagerAccess access = new NotificationManagerAccess(context);
    access.manager.createNotificationChannelGroup(group_channel);
  }

  @Override
  public void deleteNotificationChannel(Context context, String channelId) {

    MRGSLog.function();
    NotificationManagerAccess access = new NotificationManagerAccess(context);
    access.manager.deleteNotificationChannel(channelId);
  }

  @Override
  public void deleteNotificationChannelGroup(Context context, String groupId) {

    MRGSLog.function();
    NotificationManagerAccess access = new NotificationManagerAccess(context);
    access.manager.deleteNotificationChannelGroup(groupId);
  }

  /**
   * Получение списка групп каналов нотификаций
   *
   * @param context Контекст созданной активити.
   */
  @Override
  public List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelGroups(Context context) {

    MRGSLog.function();
    NotificationManagerAccess access = new NotificationManagerAccess(context);
    List<NotificationChannelGroup> network_channels = access.manager.getNotificationChannelGroups();

    // Each platform group is copied into the library struct, keeping only its id and name.
    List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> channels = new ArrayList<>(network_channels.size());
    for (NotificationChannelGroup group : network_channels) {

      MRGSPushNotification.MRGSPushNotificationChannelsGroup current = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
      current.Id = group.getId();
      current.Name = group.getName().toString();
      channels.add(current);
    }

    return channels;
  }

  /**
   * Получение списка каналов нотификаций.
   *
   * @param context Контекст созданной активити.
   */
  @Override
  public List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(Context context) {

    MRGSLog.function();

    NotificationManagerAccess access = new NotificationManagerAccess(context);
    List<NotificationChannel> network_channels = access.manager.getNotificationChannels();

    List<MRGSPushNotification.MRGSPushNotificationChannel> channels = new ArrayList<>(network_channels.size());
    for (NotificationChannel channel : network_channels) {
      MRGSPushNotification.MRGSPushNotificationChannel current = new MRGSPushNotification.MRGSPushNotificationChannel();

      current.Id = channel.getId();
      current.Description = channel.getDescription();
      current.Group = channel.getGroup();
      current.Name = channel.getName().toString();
      current.ShouldVibrate = channel.shouldVibrate();
      current.ShowLights = channel.shouldShowLights();
      current.Importance = channel.getImportance();

      // A channel without a sound is reported with an empty string instead of null, which matches
      // the empty check used when a channel is created.
      if (channel.getSound() != null) {
        current.Sound = channel.getSound().toString();
      } else {
        current.Sound = "";
      }

      channels.add(current);
    }

    return channels;
  }

  @Override
  public boolean isNotificationChannelExists(Context context, String channelId) {

    // Asks the system for every channel on each call and compares ids exactly.
    List<MRGSPushNotification.MRGSPushNotificationChannel> channels = getNotificationChannels(context);
    for (int i = 0; i < channels.size(); i++) {
      if (channels.get(i).Id.equals(channelId)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean isNotificationGroupExists(Context context, String groupId) {

    List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> groups = getNotificationChannelGroups(context);
    for (int i = 0; i < groups.size(); i++) {
      if (groups.get(i).Id.equals(groupId)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Метод отменяет нотификацию на сохранения по id
   *
   * @param localPushId - идентификатор пуша
   */
  @Override
  public void removeLocalPush(int localPushId) {

    // The whole scan runs under the list lock, so no add can interleave with it.
    synchronized (localNotifications) {

      Context context = MRGService.getAppContext();
      initPath(context);

      int i = 0;
      // Keeps scanning after a match instead of stopping, so every entry with this id is removed,
      // and the file is saved after each removal.
      while (i < localNotifications.size()) {

        try {

          MRGSPushNotification item = MRGSPushNotification.create(localNotifications.get(i).toString());
          if (item != null && item.getId() == localPushId) {

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The cancel matches the scheduled alarm because PendingIntent equality ignores
            // extras: the same receiver class and the same request code, the id, are enough.
            alarmManager.cancel(
                PendingIntent.getBroadcast(
                    context,
                    localPushId,
                    new Intent(context, MRGSLocalPushBroadcastReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            );
            localNotifications.remove(i);
            localNotifications.save(savePath);
            MRGSLog.v(TAG + " Local Notification Manager removed notification by id " + localPushId);
            // следующий элемент сдвинулся на место удалённого
            continue;
          }

        } catch (Throwable e) {
          // An entry that fails is logged and skipped, and the remaining entries are still
          // checked.
          Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
        }

        i++;
      }
    }
  }

  /**
   * @param type Проверка стейта нотификаций по типу
   */
  @Override
  public boolean isNotificationsEnabled(int type) {
    // Type 2 means local, 3 means remote, and any other value means both together.
    return state.isNotificationsEnabled(type);
  }

  /**
   * Выкл и вкл нотификаций по типу
   */
  @Override
  public void disableNotifications(int type) {
    MRGSLog.v(TAG + " disableNotifications with type: " + type);
    state.disableNotifications(type);
  }

  /**
   * Выкл и вкл нотификаций по типу
   */
  @Override
  public void enableNotifications(int type) {
    MRGSLog.v(TAG + " enableNotifications with type: " + type);
    state.enableNotifications(type);
  }

  /**
   * Список всех сохранённых локальных нотификаций
   */
  @Override
  public MRGSList getAllLocalPushes() {

    // Builds a new list of freshly parsed objects, so changing the result leaves the stored list
    // untouched. Null entries are skipped.
    MRGSList result = new MRGSList();

    for (int i = 0; i < localNotifications.size(); i++) {

      Object item = localNotifications.get(i);

      if (item != null) {
        result.add(MRGSPushNotification.create(item.toString()));
      }
    }

    return result;
  }

  @Override
  public boolean areNotificationsEnabled(Context context) {

    NotificationManagerAccess access = new NotificationManagerAccess(context);
    // Reports the system-level setting for the app, which is separate from the local and remote
    // flags kept in state.
    return access.manager.areNotificationsEnabled();
  }
}
