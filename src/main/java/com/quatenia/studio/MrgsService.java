/*
 * Runs the process-wide service reached through MRGService.getInstance(). initialize, which
 * service calls after null checks, stores credentials and options and starts the lifecycle
 * modules, a main-looper handler, request sending and config loading; only then does it mark the
 * service initialized. Server replies return through loadData and failures through uploadFailed.
 * Both look up the listeners registered for the reply's action, copy that list under the object
 * lock and call the listeners outside it. loadData also keeps the server time offset, confirms
 * tracking requests, and posts ServerData and PromoBanners client maps to the handler.
 */
package com.quatenia.studio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import games.my.mrgs.MRGSBroadcastReceiver;
import games.my.mrgs.MRGSIntegrationCheckResult;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSServerData;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.MRGSLifecycleModule;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.optional.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MrgsService extends MRGService implements RequestListener, LifecycleEventTarget {
    public boolean appActive;
    // Started activities counted by the lifecycle listener; the first start begins a session.
    public int activitiesCount;
    public boolean starting;
    /**
     * Always holds an application-level context: initialize stores getApplicationContext(), and
     * setAppContext unwraps anything that is not an Application.
     */
    public Context appContext;
    public boolean crashReportEnabled;
    public boolean debuggable;
    public Handler handler;
    public boolean initStarted;
    public boolean initialized;
    public int state;
    /**
     * Holds the lifecycle modules started in initialize. They add their own parameters to
     * checkIntegration requests and receive events from dispatchToModules.
     */
    public final ModuleRegistry lifecycleModules;
    public final DaConfig helper = new DaConfig();
    public final ObjectAdapter activityTracker = new ObjectAdapter();
    public final KpiSettings kpiSettings = new KpiSettings();
    public final ArrayList pendingItems;
    /**
     * Maps an action name to its listeners. It is read and written only while holding this
     * object's lock, and the dispatching methods iterate over a copy.
     */
    public final HashMap listenersByAction;
    public Object pending;
    /**
     * Server clock minus device clock, in seconds, written by loadData from a reply's currentTime.
     * Zero is treated as no known server time.
     */
    public volatile int timeOffset;
    /**
     * Set by initialize. While it is null, ServerData and PromoBanners replies are logged as
     * errors and not forwarded.
     */
    public MRGSServerData.MRGSServerDataDelegate serverDataDelegate;
    public boolean testDevice;
    /**
     * Install source taken from the params. When it has text, it takes priority over the vendor
     * app lookup in trackVendorSource.
     */
    public String utmSource;

    public MrgsService() {
        ModuleRegistry registry = new ModuleRegistry();
        registry.modules = new ArrayList<>();
        this.lifecycleModules = registry;
        this.pendingItems = new ArrayList<>();
        this.listenersByAction = new HashMap<>();
        this.handler = null;
        this.initStarted = false;
        this.initialized = false;
        this.debuggable = false;
        this.testDevice = false;
        this.crashReportEnabled = false;
        this.utmSource = null;
        this.pending = null;
        this.appActive = false;
        this.timeOffset = 0;
        this.serverDataDelegate = null;
    }

    /**
     * A null context logs an error and keeps the previous value. The singleton is cast to this
     * class, so the call fails if getInstance returns another MRGService type.
     */
    public static void setAppContext(Context context) {
        if (context == null) {
            MRGSLog.error("setAppContext value is null!!!");
            return;
        }
        MrgsService mrgsService = (MrgsService) MRGService.getInstance();
        if (context instanceof Application) {
            mrgsService.appContext = context;
        } else {
            mrgsService.appContext = context.getApplicationContext();
        }
    }

    /**
     * Locks on the class, and initialize then locks on the instance. Both null checks run before
     * any state changes.
     */
    public static synchronized void service(Context context, MRGServiceParams params, List list,
            MRGSServerData.MRGSServerDataDelegate delegate) {
        ResultUtils.checkNotNull(context, "context cannot be null");
        ResultUtils.checkNotNull(params, "MRGServiceParams cannot be null");
        ((MrgsService) MRGService.getInstance()).initialize(context, params, list, delegate);
    }

    @Override
    public final void checkIntegration() {
        // Same as the consumer variant but with no callback, so results are only logged.
        checkIntegration(null);
    }

    @Override
    public final void checkIntegration(Consumer consumer) {
        if (!this.initialized) {
            MRGSLog.error("MRGService#checkIntegration failed: MRGService wasn't initialised");
            if (consumer != null) {
                consumer.accept(new IntegrationCheckResult(MRGSIntegrationCheckResult.Status.FAILED, "MRGService wasn't initialised"));
            }
            return;
        }
        MRGServiceParams params = MrgsConfigStore.instance.serviceParams;
        CrashReporter reporter = CrashReporter.getInstance();
        if (!params.isDebuggable()) {
            Log.d("MRGService", "checkIntegration failed. Please enable debug mode");
            if (consumer != null) {
                consumer.accept(new IntegrationCheckResult(MRGSIntegrationCheckResult.Status.DISABLED, "checkIntegration failed. Please enable debug mode"));
            }
        } else if (reporter.checked) {
            // a finished check is reported again instead of being repeated
            IntegrationCheckResult result = reporter.buildResult(params);
            MRGSLog.d(result.message);
            if (consumer != null) {
                consumer.accept(result);
            }
        } else {
            // The listener is registered under the checkIntegration action before the request is
            // sent, so a fast reply already finds it; unregisterListener removes it from that same
            // list.
            CleanupJobHandler listener = new CleanupJobHandler(reporter, this.lifecycleModules, params, consumer);
            ((MrgsService) MRGService.getInstance()).registerListener("checkIntegration", listener);
            String platformName = params.getPlatform().platformName;
            RequestParams requestParams = new RequestParams();
            MRGSMap queryParams = (MRGSMap) requestParams.queryParams;
            queryParams.put("action", "checkIntegration");
            MRGSMap postParams = (MRGSMap) requestParams.postParams;
            postParams.put("platform", platformName);
            // Each lifecycle module may add its own parameters before the request map is
            // assembled.
            this.lifecycleModules.addParams(requestParams);
            RequestSender.send(new MRGSMap().addObject("GET", queryParams).addObject("POST", postParams).addObject("SENDING_PARAMS", (MRGSMap) requestParams.sendingParams));
        }
    }

    /**
     * Returns true only when a tracking request was queued. It returns false when there is no
     * context, when no referral params are stored, or when they carry the _mrgs_removed key. The
     * params are dropped, and MRGSIsRefferChecked is set, only after loadData sees an OK Tracking
     * reply.
     */
    public final boolean sendReferralParams() {
        if (this.appContext != null) {
            Map<String, String> referralParams = MRGSBroadcastReceiver.retrieveReferralParams();
            MRGSMap tracking = new MRGSMap();
            tracking.putAll(referralParams);
            if (tracking.size() > 0) {
                if (tracking.containsKey("_mrgs_removed")) {
                    return false;
                }
                MRGSMap request = new MRGSMap();
                request.put("GET", new MRGSMap("action", "Tracking"));
                request.put("POST", new MRGSMap("tracking", tracking));
                request.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", Boolean.TRUE));
                RequestSender.send(request);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the AppsFlyer class is not on the classpath. Looking the class up first
     * keeps the AppsFlyerLib call from running without the optional library.
     */
    public final String getAppsFlyerUid() {
        Context context = this.appContext;
        try {
            ClassLookup.ensureClass("com.appsflyer.AppsFlyerLib");
        } catch (ClassNotFoundException e) {
            return null;
        }
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    public final void sendMissedEvents2() {
        MissedEventsTracker tracker = MissedEventsTracker.getInstance();
        // An activity recorded before this listener existed is replayed once through
        // onActivityStarted, then cleared so later calls do not replay it.
        tracker.listener = new ActivityStartListener(this);
        if (tracker.activity != null) {
            Log.v("P0", "sendMissedEvents() with activity: " + tracker.activity);
            tracker.listener.onActivityStarted(tracker.activity);
            tracker.activity = null;
        }
    }

    public final void trackVendorSource(Context context) {
        // loadData sets MRGSIsSourceSent only after an OK Tracking reply to a request marked
        // VENDOR, so every initialize tries again until that happens.
        if (CryptoUtils.getBoolean("MRGSIsSourceSent", false)) {
            return;
        }
        String source;
        if (StringUtils.hasText(this.utmSource)) {
            source = this.utmSource;
        } else {
            source = null;
            // Asks the vendor app for a string resource named after this app's package name. A
            // missing app or resource leaves source null, and nothing is sent.
            try {
                Context vendorContext = context.createPackageContext("com.my.games.vendorapp", 4);
                String packageName = context.getPackageName();
                int identifier = vendorContext.getResources().getIdentifier(packageName, "string", vendorContext.getPackageName());
                if (identifier > 0) {
                    source = vendorContext.getResources().getString(identifier);
                }
            } catch (PackageManager.NameNotFoundException e) {
                MRGSLog.d("Could not find source app com.my.games.vendorapp");
            }
        }
        if (source != null && source.length() > 0) {
            MRGSMap request = new MRGSMap();
            request.put("GET", new MRGSMap("action", "Tracking"));
            request.put("POST", new MRGSMap("tracking", new MRGSMap("utm_source", source)));
            // VENDOR lets loadData tell this reply apart from a referral Tracking reply, so only
            // this one sets MRGSIsSourceSent.
            request.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", Boolean.TRUE).addObject("VENDOR", Boolean.TRUE));
            RequestSender.send(request);
            CryptoUtils.putString("MRGSUtmSource", source);
            MRGSBroadcastReceiver.onVendorReceive(context, source);
        }
    }

    /**
     * Checks only the first two entries of DependencyClasses.NAMES. An absent class, or one
     * reporting a null version or the framework's own version, is skipped. Any other version, or
     * an exception while reading it, ends in a RuntimeException, which also aborts initialize.
     */
    public static void checkDependencyVersions() {
        String[] dependencies = DependencyClasses.NAMES;
        for (int i = 0; i < 2; i++) {
            String dependency = dependencies[i];
            try {
                ClassLookup.ensureClass(dependency);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                String version = (String) ResultUtils.getVersion(dependency);
                MRGSLog.vp("MRGSDependenciesChecker checking " + dependency + " has version: " + version + " Framework version: 6.3.1");
                if (version == null) {
                    continue;
                }
                if (version.equals("6.3.1")) {
                    continue;
                }
            } catch (Exception e) {
                MRGSLog.error("Error comparing MRGService version", e);
            }
            throw new RuntimeException("MRGService and MRGServiceDependencies have different version!!!");
        }
    }

    public final void dispatchToModules(LifecycleEvent event) {
        // Only modules that also implement LifecycleEventTarget receive the event; the others are
        // skipped.
        for (MRGSLifecycleModule module : (ArrayList<MRGSLifecycleModule>) this.lifecycleModules.modules) {
            if (module instanceof LifecycleEventTarget) {
                ((LifecycleEventTarget) module).dispatchToModules(event);
            }
        }
    }

    @Override
    public final Activity getCurrentActivity() {
        // The tracker keeps activities in a LinkedList whose head counts as current; an empty list
        // gives null.
        LinkedList activities = (LinkedList) this.activityTracker.target;
        if (activities.size() == 0) {
            return null;
        }
        return (Activity) activities.get(0);
    }

    @Override
    public final int getServerTime() {
        // Example: a reply with currentTime 1000 received at device time 990 stores an offset of
        // 10, so a later call at device time 1005 returns 1015. An offset of exactly 0, whether
        // unknown or because the clocks agreed, returns 0.
        return this.timeOffset != 0 ? CryptoUtils.nowSeconds() + this.timeOffset : 0;
    }

    /**
     * A second call only logs, marks the crash reporter's repeatedInit and returns, ignoring its
     * arguments. initStarted is set before any step that can throw, while initialized is set only
     * at the very end. So an exception part-way through leaves the service uninitialized, and
     * every later call still returns early.
     */
    public final synchronized void initialize(Context context, MRGServiceParams params, List list,
            MRGSServerData.MRGSServerDataDelegate delegate) {
        if (this.initStarted) {
            MRGSLog.warning("MRGService initialization method was called more than once!");
            CrashReporter.getInstance().repeatedInit = true;
            return;
        }
        this.initStarted = true;
        long startTime = System.currentTimeMillis();
        MRGSLog.function();
        CrashReporter.getInstance().packageName = context.getPackageName();
        CrashReporter.getInstance().initStarted = true;
        MRGSLog.d("MRGS Initialization (6.3.1:11372)");
        this.appContext = context.getApplicationContext();
        this.serverDataDelegate = delegate;
        AppCredentials credentials = (AppCredentials) CryptoUtils.getCredentials();
        credentials.appId = params.getAppId();
        credentials.appSecret = params.getAppSecret();
        MrgsConfigStore configStore = MrgsConfigStore.instance;
        configStore.serviceParams = params.copy();
        if (list != null && !list.isEmpty()) {
            // no extra type is accepted, so any non-null entry fails
            for (Object extra : list) {
                if (extra != null) {
                    throw new ClassCastException();
                }
            }
        }
        configStore.saveOptions(this.appContext);
        MRGSLog.function();
        this.debuggable = params.isDebuggable();
        this.crashReportEnabled = params.isCrashReportEnabled();
        this.testDevice = params.isTestDevice();
        this.utmSource = params.getUtmSource();
        ResultUtils.debug = this.debuggable;
        AdvertisingIdHolder.setupPlatform(params.getPlatform());
        ObjectAdapter.initPlatform(params.getPlatform());
        DeviceIdManager.getInstance().platform = params.getPlatform();
        HashMap extras = configStore.extras;
        HashMap sections = configStore.sections;
        // Modules start with the stored params and the config store's extras and sections, after
        // the options were saved.
        this.lifecycleModules.initModules(this, configStore.serviceParams, extras, sections);
        // Built on the main looper, so client maps posted by loadData are handled on the main
        // thread. It exists before the request listener is set, so no reply can reach a null
        // handler.
        this.handler = new Handler(Looper.getMainLooper(), new MrgsMessageHandler(this));
        Thread thread = Thread.currentThread();
        // Only the calling thread gets this handler, which wraps the process default handler.
        thread.setUncaughtExceptionHandler(new UncaughtExceptionForwarder(Thread.getDefaultUncaughtExceptionHandler()));
        MRGSLog.d("initialization MRGService!");
        checkDependencyVersions();
        // The service becomes the request listener before the vendor tracking request and the
        // config load are sent, so their replies reach loadData.
        RequestSender.setListener(this);
        MrgsTransferManager.start(this);
        trackVendorSource(context);
        if (delegate != null) {
            MRGSServerData.getInstance().enable();
        }
        sendMissedEvents2();
        ConfigLoader loader = ConfigLoader.instance;
        // Double-checked creation: the field is read again inside the class lock before a new
        // loader is made.
        if (ConfigLoader.instance == null) {
            synchronized (ConfigLoader.class) {
                loader = ConfigLoader.instance;
                if (loader == null) {
                    loader = new ConfigLoader();
                    ConfigLoader.instance = loader;
                }
            }
        }
        // The loader's listener and its config action are registered before load starts, so its
        // reply is delivered.
        loader.listeners.add(this);
        registerListener("config", loader);
        loader.load();
        this.initialized = true;
        CrashReporter.getInstance().initialized = true;
        MRGSLog.d("[TIMING] MRGS.service() took " + (System.currentTimeMillis() - startTime) + " ms");
    }

    @Override
    public final boolean isAppActive() {
        return this.appActive;
    }

    @Override
    public final boolean isCrashReportEnabled() {
        return this.crashReportEnabled;
    }

    @Override
    public final boolean isDebuggable() {
        return this.debuggable;
    }

    @Override
    public final boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public final boolean isTestDevice() {
        return this.testDevice;
    }

    @Override
    public final void loadData(MRGSMap request, String response) {
        MRGSLog.function();
        MRGSLog.d("loadData = " + response);
        MRGSMap responseMap = MRGSJson.mapWithString(response);
        if (responseMap == null || responseMap.valueForKey("action") == null) {
            return;
        }
        if (responseMap.containsKey("isTest")) {
            String isTest = (String) responseMap.get("isTest");
            // An isTest value of 1 can switch debugging on but never switches it off.
            this.debuggable = this.debuggable || isTest.equals("1");
            TestModeSettings.getInstance();
        }
        String action = responseMap.valueForKey("action").toString();
        List<RequestListener> list;
        // The list is copied under the lock and the listeners run outside it. A listener may
        // therefore register or unregister during its callback without changing the list being
        // walked.
        synchronized (this) {
            list = (List) this.listenersByAction.get(action);
            if (list != null) {
                list = new ArrayList<>(list);
            }
        }
        if (list != null) {
            for (RequestListener listener : list) {
                listener.loadData(request, response);
            }
        }
        if (responseMap.containsKey("currentTime")) {
            this.timeOffset = Integer.parseInt(responseMap.valueForKey("currentTime").toString()) - CryptoUtils.nowSeconds();
        }
        if (action.equals("Tracking") && responseMap.containsKey("response") && responseMap.get("response").equals("OK")) {
            MRGSBroadcastReceiver.removeReferralParams();
            CryptoUtils.putBoolean("MRGSIsRefferChecked", true);
            // Only a request built with VENDOR set to true, as in trackVendorSource, marks the
            // source as sent; referral replies do not.
            Object vendor = request.getFromPath("SENDING_PARAMS", "VENDOR");
            if (vendor != null && ((Boolean) vendor).booleanValue()) {
                CryptoUtils.putBoolean("MRGSIsSourceSent", true);
            }
        }
        Object errorText = responseMap.valueForKey("errorText");
        // A reply carrying errorText stops here; listeners and the time offset were already
        // handled above.
        if (errorText != null) {
            String errorMessage = errorText.toString();
            MRGSLog.d("action = " + action);
            MRGSLog.d("errorText = " + errorMessage);
            return;
        }
        if (action.equals("ServerData")) {
            MRGSMap responseData = (MRGSMap) responseMap.valueForKey("response");
            if (responseData != null) {
                MRGSMap client = (MRGSMap) responseData.valueForKey("client");
                if (this.serverDataDelegate == null) {
                    MRGSLog.error("_loadDelegate is null");
                    return;
                }
                if (client != null) {
                    Message message = new Message();
                    // The handler receives the client map in obj, with arg1 set to 1000 for
                    // ServerData here and 1001 for PromoBanners below.
                    message.arg1 = 1000;
                    message.obj = client;
                    this.handler.sendMessage(message);
                    return;
                }
                return;
            }
            return;
        }
        if (action.equals("PromoBanners")) {
            if (this.serverDataDelegate == null) {
                MRGSLog.error("_loadDelegate is null");
                return;
            }
            MRGSMap client = (MRGSMap) ((MRGSMap) responseMap.valueForKey("response")).valueForKey("client");
            if (client != null) {
                Message message = new Message();
                message.arg1 = 1001;
                message.obj = client;
                this.handler.sendMessage(message);
            }
        }
    }

    @Override
    public final void uploadFailed(MRGSMap request, String error, MRGSMap extra) {
        MRGSLog.error("uploadFailed error = " + error);
        if (request != null) {
            MRGSMap params = (MRGSMap) request.valueForKey("params");
            if (params != null) {
                MRGSMap queryParams = (MRGSMap) params.valueForKey("GET");
                if (queryParams != null) {
                    String action = (String) queryParams.valueForKey("action");
                    MRGSLog.error("action = " + action + " uploadFailed error = " + error);
                    List<RequestListener> list;
                    synchronized (this) {
                        list = (List) this.listenersByAction.get(action);
                        if (list != null) {
                            list = new ArrayList<>(list);
                        }
                    }
                    if (list != null) {
                        for (RequestListener listener : list) {
                            listener.uploadFailed(request, error, extra);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a LinkedList on first use. A listener already present for the action, compared by
     * equals, is not added again.
     */
    public final synchronized void registerListener(String action, RequestListener listener) {
        List list = (List) this.listenersByAction.get(action);
        if (list == null) {
            list = new LinkedList();
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        this.listenersByAction.put(action, list);
    }

    /**
     * Removes the listener only from the checkIntegration list; an emptied list stays in the map.
     */
    public final synchronized void unregisterListener(CleanupJobHandler listener) {
        List list = (List) this.listenersByAction.get("checkIntegration");
        if (list == null) {
            return;
        }
        list.remove(listener);
    }
}
