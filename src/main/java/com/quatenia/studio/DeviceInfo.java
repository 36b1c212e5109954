/*
 * Reports Android device, locale, screen, network and hardware facts through the overridden
 * getters of the base device class. Many getters compute a value on the first call and cache it in
 * a public field, where null, or zero for numbers, means not yet known, so a missing input is
 * retried on a later call. Slower lookups such as geo-IP, vendor and advertising IDs, OpenUDID,
 * root state and maximum memory are handed to ThreadPools or an executor and answered through
 * callbacks, while several cached answers are posted to the main thread instead. Only the volatile
 * fields are published across threads; the rest have no locking.
 */
package com.quatenia.studio;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.utils.optional.BiConsumer;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

public final class DeviceInfo extends MRGSDevice {
	/**
	 * Dimension and density caches where 0 means not yet read, so each getter keeps retrying until
	 * getDisplayMetrics returns metrics.
	 */
	public int applicationWidth = 0;
	public int applicationHeight = 0;
	public float screenDpiX = 0.f;
	public float screenDpiY = 0.f;
	public float screenScaleDensity = 0.f;
	public DisplayMetrics displayMetrics = null;
	public String androidId = null;
	/**
	 * Null means the root check has not been started; isRooted replaces it with false before
	 * queueing background work.
	 */
	public volatile Boolean rooted = null;

	/**
	 * Upper-case Wi-Fi MAC and its MD5, filled lazily by getMacAddressWiFi and
	 * getMacAddressWiFiMD5.
	 */
	public String macAddressWiFi = null;
	public String macAddressWiFiMD5 = null;

	public String carrier = null;
	public String model = null;

	public volatile String openUdid = null;
	public volatile String hwMemoryMax = null;
	/**
	 * Set once the background lookup for hwMemoryMax has been queued, so that lookup is queued
	 * only once while the value is still null.
	 */
	public volatile boolean hwMemoryMaxRequested = false;
	public String hwMemoryUse = null;
	
	public volatile String cachedId;
	/**
	 * When true, retrieveGoogleAdvertisingId answers on the main thread instead of starting a new
	 * retrieval.
	 */
	public volatile boolean advertisingIdReady;

	public DeviceInfo() { }

    @Override
	public String getPlatform() {
    	MRGSLog.function();
        return "Android";
    }

	@Override
	public String getName() {
		MRGSLog.function();
		return getModel();
	}

	@Override
	public String getSystemName() {
		MRGSLog.function();
		return "Android";
	}

	@Override
	public String getSystemVersion() {
		MRGSLog.function();
		return android.os.Build.VERSION.RELEASE;
	}

	@Override
	public String getTimeZone() {
		MRGSLog.function();
		TimeZone tz = TimeZone.getDefault();
		// Offset from UTC in minutes at the current instant, so daylight saving time is included.
		// For example, UTC+5:30 gives 330 and formats as "+0530". UTC-3:30 gives -210, and abs
		// turns the negative quotient -3 and remainder -30 into "-0330".
		int wtz = tz.getOffset(new Date().getTime()) / 1000 / 60;
		int hours = Math.abs(wtz / 60);
		int minutes = Math.abs(wtz % 60);
		return String.format(Locale.ENGLISH, "%s%02d%02d",
				wtz >= 0 ? "+" : "-",
				hours, minutes);
	}

	@Override
	public String getCountry() {
		MRGSLog.function();
		// Tries the network country, then the SIM country, then the default locale's country, and
		// upper-cases whichever is found. A telephony failure is logged and falls through to the
		// locale, and "" is returned only if all are null.
		String countryCode = "";
		try {
			TelephonyManager tm = (TelephonyManager) MRGService.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				countryCode = tm.getNetworkCountryIso();
				if (countryCode == null || countryCode.length() < 1) {
					countryCode = tm.getSimCountryIso();
				}
			}
		} catch (Throwable t) {
			Log.e("MRGSDevice::getCountry", "Throwable " + t.getMessage(), t);
		}

		if (countryCode == null || countryCode.length() < 1 ) {
			if (Locale.getDefault() != null)
				countryCode = Locale.getDefault().getCountry();
		}
		return (countryCode != null) ? countryCode.toUpperCase() : "";
	}

	@Override
	public void getGeoIpInfo(BiConsumer consumer) {
		MRGSLog.function();
		ResultUtils.checkNotNull(consumer, "callback cannot be null");
		GeoIpFetcher provider = GeoIpFetcher.INSTANCE;
		MRGSLog.function();
		// Cached geo-IP data is posted straight to the main thread. Otherwise the consumer joins
		// the listener list under its lock, and only the caller that finds loading false starts
		// the fetch, so concurrent callers share one load.
		if (provider.geoIpInfo != null) {
			ThreadPools.postToMainThread(new DispatchTask(6, provider, consumer));
		} else {
			synchronized (provider.listeners) {
				provider.listeners.add(consumer);
				if (!provider.loading) {
					provider.loading = true;
					ThreadPools.execute(new DeferredTask(provider, 13));
				}
			}
		}
	}

	@Override
	public String getLanguage() {
		MRGSLog.function();
		return Locale.getDefault().getLanguage();
	}

	@Override
	public String getModel() {
		MRGSLog.function();
		// Built once as the manufacturer and the model joined by a single space, then reused;
		// getName returns the same string.
		if (model == null) {
			model = android.os.Build.MANUFACTURER + ' ' + android.os.Build.MODEL;
		}
		return model;
	}

	@Override
	public int getApplicationWidth() {
		MRGSLog.function();
		// Cached from the application display metrics on the first success; it stays 0 while no
		// metrics are available.
		if (applicationWidth == 0 && getDisplayMetrics() != null) {
			applicationWidth = getDisplayMetrics().widthPixels;
		}
		return applicationWidth;
	}

	@Override
	public int getApplicationHeight() {
		MRGSLog.function();
		if (applicationHeight == 0 && getDisplayMetrics() != null) {
			applicationHeight = getDisplayMetrics().heightPixels;
		}
		return applicationHeight;
	}

	@Override
	public int getScreenWidth() {
		MRGSLog.function();
		// Screen size is reported as the application display size, so these two getters share the
		// cached width and height.
		return getApplicationWidth();
	}

	@Override
	public int getScreenHeight() {
		MRGSLog.function();
		return getApplicationHeight();
	}

	@Override
	public float getScreenDpiX() {
		MRGSLog.function();
		if (screenDpiX == 0 && getDisplayMetrics() != null) {
			screenDpiX = getDisplayMetrics().xdpi;
		}
		return screenDpiX;
	}

	@Override
	public float getScreenDpiY() {
		MRGSLog.function();
		if (screenDpiY == 0 && getDisplayMetrics() != null) {
			screenDpiY = getDisplayMetrics().ydpi;
		}
		return screenDpiY;
	}

	@Override
	public int getStatusBarHeight() {
		MRGSLog.function();
		if (getDisplayMetrics() != null) {
			// Estimates the status bar as 25 density-independent pixels converted to pixels and
			// rounded up: density 2.75 gives 68.75, which returns 69. Without metrics it returns
			// 0.
			float sbh = 25 * getDisplayMetrics().density;
			return (int) Math.ceil(sbh);
		} else {
			return 0;
		}
	}

	@Override
	public float getScreenScaleDensity() {
		MRGSLog.function();
		if (screenScaleDensity == 0 && getDisplayMetrics() != null) {
			screenScaleDensity = getDisplayMetrics().scaledDensity;
		}
		return screenScaleDensity;
	}

	@Override
	public String getMacAddressWiFi() {
		String result = "";
		MRGSLog.function();
		try {
			if (macAddressWiFi == null) {
				WifiManager manager = null;
				try {
					manager = (WifiManager) MRGService.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				} catch (Exception ex) {
					return "";
				}

				WifiInfo wi = manager.getConnectionInfo();
				// A null MAC from WifiInfo throws here and is caught below, giving an empty
				// result.
				macAddressWiFi = wi.getMacAddress().toUpperCase();
			}
			result = macAddressWiFi;
		} catch (Exception ex) {
			// a failed lookup gives an empty result and is not cached
		}
		return result;
	}

	@Override
	public String getMacAddressWiFiMD5() {
		MRGSLog.function();
		if (macAddressWiFiMD5 == null) {
			// getMacAddressWiFi returns an empty string rather than null on failure, so the null
			// check passes and the hash is cached on the first call either way.
			String macWiFi = getMacAddressWiFi();
			if (macWiFi != null) {
				macAddressWiFiMD5 = CryptoUtils.md5(macWiFi);
				return macAddressWiFiMD5;
			}
		}
		return macAddressWiFiMD5;
	}

	@Override
	public boolean hasVendorId() {
		MRGSLog.function();
		return ObjectAdapter.getInstance().isReady();
	}

	@Override
	public void getVendorId(Context context, OnVendorIdCallback callback) {
		MRGSLog.function();
		ObjectAdapter vi = ObjectAdapter.getInstance();
		String id = vi.getId();

		if (StringUtils.isNotEmpty(id)) {
			// immediately returns cached value if exists
			ThreadPools.postToMainThread(new VendorIdResultTask(callback, id));
		} else {
			// need vendorId fetching
			ThreadPools.execute(new VendorIdFetchTask(vi, context, callback));
		}
	}

	@Override
	public void getAdvertisingId(final Context context, final AdvertisingIdCallback ocallback) {
		MRGSLog.function();
		AdvertisingIdHolder provider = AdvertisingIdHolder.getInstance();
		final String id = provider.getId();

		if (StringUtils.isNotEmpty(id)) {
			// immediately returns cached value if exists
			ThreadPools.postToMainThread(new AdvertisingIdResultTask(ocallback, id));
		} else {
			// need id fetching
			ThreadPools.execute(new AdvertisingIdFetchTask(provider, context, ocallback));
		}
	}

	@Override
	public boolean isAdvertisingIdSet() {
		MRGSLog.function();
		return AdvertisingIdHolder.getInstance().isEnabled();
	}

	@Override
	public String getAdvertisingId() {
		MRGSLog.function();
		return AdvertisingIdHolder.getInstance().getId();
	}
	
	@Override
	public String getCarrier() {
		MRGSLog.function();
		if (carrier == null) {
			try {
				Context context = MRGService.getAppContext();
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				carrier = tm.getSimOperatorName();
			} catch (Throwable th) {
				Log.e("MRGSDevice::getCarrier", "Throwable " + th.getMessage(), th);
			}
			// A failure or a null operator name is stored as "", so later calls return it without
			// querying telephony again.
			if (carrier == null) {
				carrier = "";
			}
		}
		return carrier;
	}

	public DisplayMetrics getDisplayMetrics() {
		// Read from the application context's resources; a missing context or an exception leaves
		// the field null, so the next call tries again.
		if (this.displayMetrics == null) {
			try {
				Context context = MRGService.getAppContext();
				if (context != null) {
					Context ctx = context.getApplicationContext();
					if (ctx != null) {
						this.displayMetrics = ctx.getResources().getDisplayMetrics();
					}
				}
			} catch (Throwable th) {
				Log.e("MRGSDevice", "getDisplayMetrics exception " + th.getMessage(), th);
			}
		}
		return displayMetrics;
	}

	@Override
	public String getAndroidId() {
		MRGSLog.function();
		if (this.androidId == null) {
			// An absent setting is stored as "", so once a read succeeds later calls never query
			// Settings again.
			this.androidId = Settings.Secure.getString(MRGService.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			if (this.androidId == null) {
				this.androidId = "";
			}
		}
		return this.androidId;
	}

	@Override
	public String getHwMemoryUse() {
		MRGSLog.function();
		if (hwMemoryUse == null) {
			final ActivityManager memoryInfo = (ActivityManager) MRGService.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
			int result = 0;
			// Only the first entry of the running-process list is measured. Its total PSS, which
			// is reported in kilobytes, is divided by 1024, so 153600 kB becomes "150". The text
			// is cached, and a null list caches "0".
			List<ActivityManager.RunningAppProcessInfo> pids = memoryInfo.getRunningAppProcesses();
			if (pids != null) {
				TreeMap<Integer, String> pidList = new TreeMap<Integer, String>();

				final ActivityManager.RunningAppProcessInfo currentInfo = pids.get(0);
				pidList.put(currentInfo.pid, currentInfo.processName);

				for (Integer currentPid : pidList.keySet()) {
					Debug.MemoryInfo[] memInfo = memoryInfo.getProcessMemoryInfo(new int[]{currentPid});
					if (memInfo != null) {
						for (Debug.MemoryInfo mi : memInfo) {
							// With several MemoryInfo entries the last one wins, because each
							// iteration overwrites result.
							result = mi.getTotalPss() / 1024;
						}
					}
				}
				hwMemoryUse = MiscUtils.concatIntString(result, "");
			} else {
				hwMemoryUse = "0";
			}
		}
		return hwMemoryUse;
	}

	@Override
	public String getBuildSerial() {
		MRGSLog.function();
		return android.os.Build.SERIAL;
	}

	/**
	 * Returns true at the first directory that holds a file named su, adding a trailing slash when
	 * it is missing. Both "/system/bin" and "/system/bin/" therefore check "/system/bin/su". An
	 * empty array gives false.
	 */
	public static boolean hasSuBinary(final String[] paths) {
		boolean result = false;

		for (String path : paths) {
			if (new File(MiscUtils.appendStrings(new StringBuilder(), path.endsWith("/") ? path : path + '/',
					"su")).exists()) {
				result = true;
				break;
			}
		}

		return result;
	}

	@Override
	public void getOpenUDID(CallbackOpenUDID callback) {
		MRGSLog.function();
		Log.d("MRGSDevice", "getOpenUDID, called with callback = [" + callback + "]");

		// A cached ID is delivered synchronously on the calling thread.
		if (openUdid != null) {
			Log.d("MRGSDevice", "getOpenUDID, return cached result: " + openUdid);
			callback.result(openUdid);
			return;
		}

		Context context = MRGService.getAppContext();
		// Without an application context the callback receives null at once, and nothing is
		// cached.
		if (context == null) {
			Log.e("MRGSDevice", "Could getOpenUDID because context is null");
			callback.result(null);
			return;
		}

		DeviceIdManager manager = DeviceIdManager.getInstance();
		StringCallback udidCallback = new StringCallback(this, callback);
		// When the manager already holds an ID, the callback runs synchronously. Otherwise a
		// retriever is submitted to the manager's executor, together with whether the caller is on
		// the main thread.
		if (manager.udid != null) {
			udidCallback.accept(manager.udid);
		} else {
			boolean onMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
			OpenUdidRetriever task = new OpenUdidRetriever(manager, udidCallback, onMainThread, context);
			manager.executor.submit(task);
		}
	}

	@Override
	public int getReachability() {
		MRGSLog.function();
		// Returns 0 when no network is connected. Otherwise the result depends only on the last
		// connected network in getAllNetworks order: mobile, Wi-Fi or Ethernet gives 2, and any
		// other type gives 1. For example, Wi-Fi followed by a connected VPN network gives 1.
		int internetState = 0;

		boolean gotInet = false;

		ConnectivityManager cm = (ConnectivityManager) MRGService.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		Network[] netIds = cm.getAllNetworks();
		boolean localNet = false;

		for (Network netId: netIds) {
			NetworkInfo ni = cm.getNetworkInfo(netId);
			if (ni != null) {
				if (ni.isConnected()) {
					gotInet = true;
					int t = ni.getType();
					// the last connected network decides
					localNet = t == ConnectivityManager.TYPE_MOBILE || t == ConnectivityManager.TYPE_WIFI || t == ConnectivityManager.TYPE_ETHERNET;
				}
			}
		}

		if (gotInet) {
			internetState = localNet ? 2 : 1;
		}
		return internetState;
	}

	@Override
	public void getGoogleAccountAsync(final Activity activity, final MRGSGoogleAccountListener listener) {
		MRGSLog.function();
		MrgsService service = (MrgsService) MRGService.getInstance();

		// The request is registered before the chooser starts, so it is already in pendingItems
		// before any result can come back. An entry equal to one already pending is not added
		// twice.
		PendingAccountRequest pending = new PendingAccountRequest(service, listener);
		synchronized (service.pendingItems) {
			if (!service.pendingItems.contains(pending)) {
				service.pendingItems.add(pending);
			}
		}

		// The chooser lists only accounts of type "com.google", with no preselected account and no
		// extra options.
		activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
				new String[] {"com.google"}, null, null, null, null),
				10012);
	}

	@Override
	public void getSendDictionary(final Callback callback) {
		MRGSLog.function();
		// The dictionary is driven by the OpenUDID lookup: SendDictionaryCallback receives its
		// result and carries the original callback.
		getOpenUDID(new SendDictionaryCallback(this, callback));
	}

	@Override
	public boolean isRooted() {
		MRGSLog.function();
		// just return cached value
		// trigger background fetching if needed
		if (this.rooted == null) {
			// Storing false before queueing means only the first call starts the check. This call
			// and later ones return the cached field, which stays false unless another writer
			// changes it.
			this.rooted = false;
			ThreadPools.execute(new DeviceBackgroundTask(this, 0));
		}

		return this.rooted;
	}

	@Override
	public void retrieveGoogleAdvertisingId (AdvertisingIdCallback callback) {
		MRGSLog.function();
		if (this.advertisingIdReady) {
			ThreadPools.postToMainThread(new ReadyAdvertisingIdTask(this, callback));
		}
		else {
			ThreadPools.execute(new AdvertisingIdRetrieveTask(this, callback));
		}
	}

	@Override
	public String getHwMemoryMax() {
		MRGSLog.function();
		// Returns null until hwMemoryMax is stored; the requested flag limits queueing to the
		// first call that sees it null.
		if (hwMemoryMax == null && !hwMemoryMaxRequested) {
			hwMemoryMaxRequested = true;
			ThreadPools.execute(new DeviceBackgroundTask(this, 1));
		}
		return hwMemoryMax;
	}

	@Override
	public void openApplicationDetailsSettings(final Context context) {
		MRGSLog.function();
		final Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		// NEW_TASK lets the settings screen start from a context that is not an Activity, such as
		// the application context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(i);
	}
}
