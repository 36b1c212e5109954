/*
 * Fills many callback roles from one class: each instance keeps a kind and a single delegate in
 * so. Most methods cast so to the type their role expects and forward to it, so an instance only
 * works through the interface matching how it was built. create, getId, isEnabled and
 * onApplyWindowInsets switch on kind to serve several roles. A lazily created kind-0 singleton
 * holds the id provider that setupPlatform installs. onActivityStarted keeps the activity stack
 * and count and opens a new session when the first activity starts.
 */
package com.quatenia.studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.internal.ScrimInsetsFrameLayout;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.MRGSLifecycleModule;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.KotlinNullPointerException;
import kotlin.Result;

import retrofit2.HttpException;

public final class MultiRoleHandler implements IdProvider, ComponentAware, MenuCallback, ReflectTypeProvider, TextProvider, RequestCallback, ParamsWrapper, ResponseHandler, CallPostProcessor, ServerHandle, LayoutHandler, ComponentHandle {
    /**
     * Kind-0 singleton whose so is the id provider picked by setupPlatform; it stays null until
     * getInstance first runs.
     */
    public static MultiRoleHandler instance;
    /**
     * Set by the caller or fixed by a dedicated constructor (15, 19, 20, 26); read by the switch
     * methods to pick a branch.
     */
    public final int kind;
    /**
     * Delegate whose type depends on kind; most methods cast it without checking, so calling a
     * method meant for another role throws ClassCastException.
     */
    public Object so;

    public MultiRoleHandler(int i) {
        this.kind = i;
    }

    public MultiRoleHandler(Object obj, int i) {
        this.kind = i;
        this.so = obj;
    }

    /**
     * Double-checked creation under the class lock lets concurrent first calls share one instance,
     * which starts with kind 0 and no provider.
     */
    public static MultiRoleHandler getInstance() {
        if (instance == null) {
            synchronized (MultiRoleHandler.class) {
                if (instance == null) {
                    instance = new MultiRoleHandler(0);
                }
            }
        }
        return instance;
    }

    /**
     * Wraps CollectionItemInfo.obtain under kind 1, passing row index, row span, column index,
     * column span, heading false, and z as the selected flag.
     */
    public static MultiRoleHandler obtainCollectionItem(boolean z, int i, int i2, int i3, int i4) {
        return new MultiRoleHandler(AccessibilityNodeInfo.CollectionItemInfo.obtain(i, i2, i3, i4, false, z), 1);
    }

    /**
     * Chooses the id provider for the platform and stores it in the singleton. Only then does it
     * queue a ViewAction with the singleton on the thread pool, so the provider is already in
     * place when that task runs.
     */
    public static void setupPlatform(MRGSPlatform platformType) {
        MRGSLog.function();
        MultiRoleHandler instance2 = getInstance();
        IdProvider provider;
        if (platformType == MRGSPlatform.HUAWEI) {
            // For this platform one shared provider instance is created under its class lock, with
            // delegate null, and later calls reuse it.
            provider = HuaweiProvider.instance;
            if (provider == null) {
                synchronized (HuaweiProvider.class) {
                    provider = HuaweiProvider.instance;
                    if (provider == null) {
                        HuaweiProvider huaweiProvider = new HuaweiProvider();
                        provider = huaweiProvider;
                        huaweiProvider.delegate = null;
                        HuaweiProvider.instance = huaweiProvider;
                    }
                }
            }
        } else if (platformType == MRGSPlatform.FACEBOOK_CLOUD) {
            // The no-argument constructor gives kind 19 holding a NoOp. With this choice, getId
            // returns null, isEnabled returns false and create returns that NoOp.
            provider = new MultiRoleHandler();
        } else {
            provider = ProviderFactory.create();
        }
        instance2.so = provider;
        ThreadPools.execute(new ViewAction(instance2, 0));
    }

    /**
     * Removes only the messages and callbacks posted with this menu builder as their token, which
     * is how reschedule posts them.
     */
    @Override
    public void cancelPending(final MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        ((MenuHost) this.so).handler.removeCallbacksAndMessages(menuBuilder);
    }

    @Override
    public int count() {
        return ((RecyclerLayoutManager) this.so).getBase();
    }

    /**
     * Kind 0 forwards to the stored provider; every other kind returns so cast to NoOp, e.g. the
     * kind-19 instance returns its own NoOp.
     */
    @Override
    public AdInfo create(Context context) {
        switch (this.kind) {
            case 0:
                return ((IdProvider) this.so).create(context);
            default:
                return (NoOp) this.so;
        }
    }

    /**
     * -2 is WRAP_CONTENT, so both width and height wrap their content.
     */
    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(-2, -2);
    }

    @Override
    public void dismiss() {
        ((androidx.fragment.app.j) this.so).a();
    }

    /**
     * Returns the future at once; the work only happens when the scheduler runs the kind-9
     * DelegateHolder that wraps it.
     */
    @Override
    public Object get(Scheduler scheduler) {
        CancellableFuture cancellableFuture = new CancellableFuture(scheduler);
        scheduler.schedule(new DelegateHolder(cancellableFuture, 9));
        return cancellableFuture;
    }

    @Override
    public View getChildAt(int i) {
        return ((RecyclerLayoutManager) this.so).getChildAt(i);
    }

    @Override
    public int getEndMargin(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (CoordinatorLayoutParams) view.getLayoutParams();
        ((RecyclerLayoutManager) this.so).getClass();
        // Outer end edge including the margin: child right plus right margin, e.g. 300 plus 16
        // gives 316.
        return RecyclerLayoutManager.getChildRight(view) + marginLayoutParams.rightMargin;
    }

    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) this.so).getMeasuredHeight();
    }

    /**
     * Null for any kind other than 0, and also for kind 0 until a provider has been stored.
     */
    @Override
    public String getId() {
        switch (this.kind) {
            case 0:
                IdProvider idProvider = (IdProvider) this.so;
                if (idProvider != null) {
                    return idProvider.getId();
                }
                return null;
            default:
                return null;
        }
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.so).C;
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.so).B;
    }

    @Override
    public View getRootView() {
        return (ConstraintLayout) this.so;
    }

    @Override
    public int getScrollRange() {
        RecyclerLayoutManager recyclerLayoutManager = (RecyclerLayoutManager) this.so;
        // Remaining range is count minus the current offset, e.g. count 1000 at offset 250 leaves
        // 750.
        return recyclerLayoutManager.count - recyclerLayoutManager.getOffset();
    }

    @Override
    public int getStartMargin(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (CoordinatorLayoutParams) view.getLayoutParams();
        ((RecyclerLayoutManager) this.so).getClass();
        // Outer start edge including the margin: child left minus left margin, e.g. 40 minus 8
        // gives 32.
        return RecyclerLayoutManager.getChildLeft(view) - marginLayoutParams.leftMargin;
    }

    @Override
    public int getTotalWidth() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.so;
        // Measured width minus the collapsed padding on both sides, plus B and C, which
        // getPaddingStart and getPaddingEnd return. E.g. width 200, collapsed padding 16, B 20 and
        // C 24 give 200 - 32 + 44 = 212.
        return (extendedFloatingActionButton.getMeasuredWidth() - (extendedFloatingActionButton.getCollapsedPadding() * 2)) + extendedFloatingActionButton.B + extendedFloatingActionButton.C;
    }

    @Override
    public Type getType() {
        return (Type) this.so;
    }

    public void hideView(final View view) {
        // A view with no parent is not touched, but the notice state is reset to 0 in either case.
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((Notice) this.so).setState(0);
    }

    @Override
    public boolean isEnabled() {
        // False for kinds other than 0 and when no provider is stored; otherwise the provider
        // decides.
        switch (this.kind) {
            case 0:
                IdProvider idProvider = (IdProvider) this.so;
                return idProvider != null && idProvider.isEnabled();
            default:
                return false;
        }
    }

    @Override
    public boolean next(final View view) {
        // The target page is the passed view's current page plus one. It is applied to the pager
        // held in so, and only when that pager's u flag is set; true is returned either way.
        int i = ((ViewPager2) view).getCurrentItem() + 1;
        ViewPager2 viewPager2 = (ViewPager2) ((RequestSenderHolder) this.so).viewPager;
        if (viewPager2.u) {
            viewPager2.d(i, true);
        }
        return true;
    }

    public void onActivityStarted(Activity activity) {
        MrgsService service = (MrgsService) this.so;
        service.getClass();
        // started is set on every call, even when the same activity starts again.
        LifecycleState.getInstance().started = true;
        MRGSLog.d("MRGService.onStart() called for: ".concat(activity.getClass().getName()));
        // The tracked list keeps the most recent activity at index 0; an empty list means there is
        // no previous activity.
        LinkedList activities = (LinkedList) service.activityTracker.target;
        int size = activities.size();
        boolean z = false;
        Activity previousActivity;
        if (size == 0) {
            previousActivity = null;
        } else {
            previousActivity = (Activity) activities.get(0);
        }
        // A repeated start of the activity already at the front is only logged; activitiesCount is
        // not incremented in that case.
        if (previousActivity != null && previousActivity.equals(activity)) {
            MRGSLog.vp("MRGService.onStart() trying to call onStart for previous Activity");
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            LinkedList activityStack = (LinkedList) service.activityTracker.target;
            // Removing before inserting at 0 moves an already tracked activity to the front
            // instead of listing it twice.
            activityStack.remove(activity);
            activityStack.add(0, activity);
            // A count of 0 means no activity was running, so this start opens an app session. The
            // timers are reset, the session record is updated and lifecycle modules are notified.
            if (service.activitiesCount == 0) {
                MRGSLog.d("App is starting");
                service.starting = true;
                ForegroundTimer.running = false;
                ForegroundTimer.startTime = 0L;
                BackgroundTimer.running = false;
                BackgroundTimer.startTime = 0L;
                // The condition below also writes the current seconds into lastStartTime, so that
                // value updates on every app start even when the old session id is kept.
                SessionInfo session = (SessionInfo) CryptoUtils.getSession();
                // A new session id is generated once at least 300 units have passed since the stored stop time
                if ((session.lastStartTime = CryptoUtils.nowSeconds()) - session.lastStopTime >= 300) {
                    Context appContext = MRGService.getAppContext();
                    if (appContext != null) {
                        String androidId;
                        try {
                            // The device id comes from secure settings, falls back to system
                            // settings, and stays empty if both lookups throw.
                            androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
                        } catch (Exception exception) {
                            try {
                                androidId = Settings.System.getString(appContext.getContentResolver(), "android_id");
                            } catch (Exception exception2) {
                                exception2.printStackTrace();
                                androidId = "";
                            }
                        }
                        // The random UUID halves, turned into strings, are joined with the current
                        // seconds and the device id, and the result is hashed into the new session
                        // id.
                        UUID uuid = UUID.randomUUID();
                        byte[] leastBytes = CryptoUtils.toBytes(uuid.getLeastSignificantBits());
                        byte[] mostBytes = CryptoUtils.toBytes(uuid.getMostSignificantBits());
                        String least = new String(leastBytes, Charset.forName("UTF-8"));
                        String most = new String(mostBytes, Charset.forName("UTF-8"));
                        session.sessionId = CryptoUtils.hash(MiscUtils.newBuilderWith(least).append(CryptoUtils.nowSeconds()).append(most).append(androidId).toString());
                        MRGSLog.d("generateNewSessionId: " + session.sessionId);
                    }
                }
                // On the first app start of a new day, the daily session counter is reset to 0 and
                // the stored day is updated.
                if (CryptoUtils.readNumber("currentDayKey") != CryptoUtils.currentDay()) {
                    CryptoUtils.writeNumber(0, "todaySessionKey");
                    CryptoUtils.writeNumber(CryptoUtils.currentDay(), "currentDayKey");
                }
                String applicationJson = CryptoUtils.getString("MRGServiceApplication", null);
                long registerTime = -1L;
                try {
                    // The stored register time is multiplied by 1000; if a NullPointerException
                    // occurs while reading it, registerTime keeps -1.
                    registerTime = ((Integer) SessionInfo.parseJson(applicationJson).get("applicationRegisterTime")).intValue() * 1000L;
                } catch (NullPointerException exception) {
                }
                // A zero or negative register time counts as a first launch, e.g. a missing entry
                // leaves -1 and gives true.
                boolean firstLaunch = registerTime <= 0L ? true : z;
                RunAppCallback sendCallback = new RunAppCallback(session, firstLaunch);
                MRGSDevice.getInstance().getSendDictionary(sendCallback);
                for (MRGSLifecycleModule module : (ArrayList<MRGSLifecycleModule>) service.lifecycleModules.modules) {
                    if (module != null) {
                        module.onSessionStart();
                    }
                }
                // The rest of the session work runs on the thread pool in a kind-10 TaskRunnable
                // carrying the service and the session.
                ThreadPools.execute(new TaskRunnable(10, service, session));
            }
            for (MRGSLifecycleModule module : (ArrayList<MRGSLifecycleModule>) service.lifecycleModules.modules) {
            }
            // Counted once per start that is not a repeat of the front activity.
            service.activitiesCount++;
            MRGSLog.d("MRGService.onStart() activitiesCount: " + service.activitiesCount);
            // The logged time covers only this branch, measured from just before the list was
            // updated.
            MRGSLog.d("[TIMING] MRGS.onStart() took " + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                    + " ms");
        }
    }

    /**
     * Kind selects the handler. The PopupController path (3) may rewrite the top inset before
     * dispatching. Kinds 8, 10 and the default record the insets on their layout and return them.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        WindowInsetsCompat result = windowInsetsCompat;
        int i = 0;
        switch (this.kind) {
            case 3: {
                // top keeps the incoming value so the end can tell whether newTop changed and
                // rebuilt insets are needed.
                int top = windowInsetsCompat.d();
                PopupController popupController = (PopupController) this.so;
                popupController.getClass();
                int newTop = windowInsetsCompat.d();
                View contentView = popupController.contentView;
                int showGuard;
                // Margins are managed only when the content view exists and has margin layout
                // params; otherwise showGuard stays 0 and the top is left unchanged.
                if (contentView != null && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) popupController.contentView.getLayoutParams();
                    int changed;
                    // Shown content gets margins equal to the fitted insets; hidden content only
                    // has a non-zero top margin cleared to 0.
                    if (popupController.contentView.isShown()) {
                        // Both scratch rectangles are created together on first use and reused on
                        // later calls.
                        if (popupController.tempRect == null) {
                            popupController.tempRect = new Rect();
                            popupController.tempRect2 = new Rect();
                        }
                        Rect rect = popupController.tempRect;
                        Rect outRect = popupController.tempRect2;
                        rect.set(windowInsetsCompat.b(), windowInsetsCompat.d(), windowInsetsCompat.c(), windowInsetsCompat.a());
                        ViewGroup parentView = popupController.parentView;
                        // computeFitSystemWindows is called by reflection to fit rect to the
                        // parent. If the method is missing or the call throws, rect keeps the raw
                        // inset values.
                        Method method = ViewUtilsReflect.computeFitSystemWindowsMethod;
                        if (method != null) {
                            try {
                                method.invoke(parentView, rect, outRect);
                            } catch (Exception exception) {
                                Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", exception);
                            }
                        }
                        int rectTop = rect.top;
                        int rectLeft = rect.left;
                        int rectRight = rect.right;
                        ViewGroup parentView2 = popupController.parentView;
                        WeakHashMap weakHashMap = ViewCompat2.tags;
                        // Root insets give the guard's side margins; when there are no root
                        // insets, both margins are 0.
                        WindowInsetsCompat rootInsets = RootInsetsHelper.getRootWindowInsets(parentView2);
                        int rootLeft;
                        if (rootInsets == null) {
                            rootLeft = 0;
                        } else {
                            rootLeft = rootInsets.b();
                        }
                        int rootRight;
                        if (rootInsets == null) {
                            rootRight = 0;
                        } else {
                            rootRight = rootInsets.c();
                        }
                        // changed records whether any of the three margins moved, so
                        // setLayoutParams runs only on a real change.
                        if (marginLayoutParams.topMargin == rectTop && marginLayoutParams.leftMargin == rectLeft
                                && marginLayoutParams.rightMargin == rectRight) {
                            changed = 0;
                        } else {
                            marginLayoutParams.topMargin = rectTop;
                            marginLayoutParams.leftMargin = rectLeft;
                            marginLayoutParams.rightMargin = rectRight;
                            changed = 1;
                        }
                        Context context = popupController.context;
                        // A positive top inset with no guard yet creates it, hidden, and adds it
                        // to the parent. It spans the full width, is as tall as the new top
                        // margin, uses the root side insets as margins and has gravity 51.
                        if (rectTop > 0 && popupController.statusGuard == null) {
                            (popupController.statusGuard = new View(context)).setVisibility(8);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,
                                    marginLayoutParams.topMargin, 51);
                            layoutParams.leftMargin = rootLeft;
                            layoutParams.rightMargin = rootRight;
                            popupController.parentView.addView(popupController.statusGuard, -1, layoutParams);
                        } else {
                            // An existing guard is resized only when its height or side margins
                            // differ from the new values.
                            View view2 = popupController.statusGuard;
                            if (view2 != null) {
                                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
                                int height = marginLayoutParams2.height;
                                int topMargin = marginLayoutParams.topMargin;
                                if (height != topMargin || marginLayoutParams2.leftMargin != rootLeft
                                        || marginLayoutParams2.rightMargin != rootRight) {
                                    marginLayoutParams2.height = topMargin;
                                    marginLayoutParams2.leftMargin = rootLeft;
                                    marginLayoutParams2.rightMargin = rootRight;
                                    popupController.statusGuard.setLayoutParams(marginLayoutParams2);
                                }
                            }
                        }
                        View guard = popupController.statusGuard;
                        if (guard != null) {
                            showGuard = 1;
                        } else {
                            showGuard = 0;
                        }
                        // The color is chosen whenever the guard is present but not yet visible,
                        // using the light variant when bit 0x2000 of its system UI visibility is
                        // set.
                        if (showGuard != 0 && guard.getVisibility() != 0) {
                            View view3 = popupController.statusGuard;
                            view3.setBackgroundColor((ViewPost.getSystemUiVisibility(view3) & 0x2000) != 0
                                    ? ServiceLocator.getColor(context, R.color.abc_decor_view_status_guard_light)
                                    : ServiceLocator.getColor(context, R.color.abc_decor_view_status_guard));
                        }
                        // With a guard present and consumeTop false, the top inset is reported as
                        // 0, e.g. 63 becomes 0, so views further down receive no top inset.
                        if (!popupController.consumeTop && showGuard != 0) {
                            newTop = 0;
                        }
                    } else if (marginLayoutParams.topMargin != 0) {
                        marginLayoutParams.topMargin = 0;
                        showGuard = 0;
                        changed = 1;
                    } else {
                        showGuard = 0;
                        changed = 0;
                    }
                    if (changed != 0) {
                        popupController.contentView.setLayoutParams(marginLayoutParams);
                    }
                } else {
                    showGuard = 0;
                }
                View view4 = popupController.statusGuard;
                if (view4 != null) {
                    // The guard becomes VISIBLE (0) when showGuard is set, otherwise GONE (8).
                    view4.setVisibility(showGuard == 0 ? 8 : i);
                }
                // A new insets object is built only when the top changed. The builder depends on
                // the SDK: 30 and up, 29, or older. The other three sides are copied unchanged.
                if (top != newTop) {
                    int left = windowInsetsCompat.b();
                    int right = windowInsetsCompat.c();
                    int bottom = windowInsetsCompat.a();
                    int sdkInt = Build.VERSION.SDK_INT;
                    InsetsBuilder builder;
                    if (sdkInt >= 30) {
                        builder = new InsetsBuilder30(windowInsetsCompat);
                    } else if (sdkInt >= 29) {
                        builder = new InsetsBuilder29(windowInsetsCompat);
                    } else {
                        builder = new InsetsBuilder20(windowInsetsCompat);
                    }
                    builder.setSystemWindowInsets(Insets.of(left, newTop, right, bottom));
                    result = builder.build();
                }
                WeakHashMap weakHashMap = ViewCompat2.tags;
                // The insets are then dispatched to the view; a result that differs replaces the
                // returned value, and an equal one keeps it.
                WindowInsets windowInsets = result.f();
                if (windowInsets != null) {
                    WindowInsets dispatched = ViewAttachHelper.dispatchInsets(view, windowInsets);
                    if (!dispatched.equals(windowInsets)) {
                        result = WindowInsetsCompat.g(dispatched, view);
                    }
                }
                return result;
            }
            case 8: {
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.so;
                collapsingToolbarLayout.getClass();
                WeakHashMap weakHashMap = ViewCompat2.tags;
                // Before the first layout the stored value becomes null, so the first call after
                // layout counts as a change and requests layout.
                if (!ViewPost.isLaidOut(collapsingToolbarLayout)) {
                    result = null;
                }
                if (!ObjectsCompat.equals(collapsingToolbarLayout.B, result)) {
                    collapsingToolbarLayout.B = result;
                    collapsingToolbarLayout.requestLayout();
                }
                return windowInsetsCompat.a.toCompat();
            }
            case 10: {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.so;
                // Only changed insets update q and r and request layout; equal insets are returned
                // with no other work.
                if (!ObjectsCompat.equals(coordinatorLayout.q, windowInsetsCompat)) {
                    coordinatorLayout.q = windowInsetsCompat;
                    boolean hasTopInset = windowInsetsCompat.d() > 0;
                    coordinatorLayout.r = hasTopInset;
                    // Drawing is turned off only when d() is not positive and there is no
                    // background.
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
                    WindowInsetsImpl windowInsetsImpl = windowInsetsCompat.a;
                    if (!windowInsetsImpl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap weakHashMap = ViewCompat2.tags;
                            if (ViewPost.isLaidOut(childAt) && ((ChildParams) childAt.getLayoutParams()).behavior != null && windowInsetsImpl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                return windowInsetsCompat;
            }
            default: {
                ScrimInsetsFrameLayout scrimInsetsFrameLayout = (ScrimInsetsFrameLayout) this.so;
                // Rect e is created on first use and then overwritten with the four inset values
                // on every call.
                if (scrimInsetsFrameLayout.e == null) {
                    scrimInsetsFrameLayout.e = new Rect();
                }
                scrimInsetsFrameLayout.e.set(windowInsetsCompat.b(), windowInsetsCompat.d(), windowInsetsCompat.c(), windowInsetsCompat.a());
                scrimInsetsFrameLayout.a(windowInsetsCompat);
                WindowInsetsImpl windowInsetsImpl2 = windowInsetsCompat.a;
                // setWillNotDraw gets true when the system window insets equal NONE or field a is
                // null, and false otherwise, since i is still 0 here.
                scrimInsetsFrameLayout.setWillNotDraw(windowInsetsImpl2.getSystemWindowInsets().equals(Insets.NONE) || scrimInsetsFrameLayout.a == null ? true : i != 0);
                WeakHashMap weakHashMap = ViewCompat2.tags;
                scrimInsetsFrameLayout.postInvalidateOnAnimation();
                return windowInsetsImpl2.toCompat();
            }
        }
    }

    @Override
    public void onFailure(final RequestCall requestCall, Throwable th) {
        Intrinsics.r(requestCall, "call");
        // The throwable is wrapped as a failed Result and handed to the continuation held in so.
        Result.Failure resultFailure = CameraLog.createFailure(th);
        ((CameraContinuation) this.so).resumeWith(resultFailure);
    }

    @Override
    public void onResponse(final RequestCall requestCall, Tagged2 tagged) {
        Intrinsics.r(requestCall, "call");
        boolean isSuccessful = tagged.tag.isSuccessful();
        CameraContinuation cameraContinuation = (CameraContinuation) this.so;
        // There are three outcomes. A success with a body resumes with the body. A success with a
        // null body fails with KotlinNullPointerException naming the declaring class and method.
        // An unsuccessful response fails with HttpException.
        if (isSuccessful) {
            Object body = tagged.value;
            if (body == null) {
                HttpRequest request = requestCall.request();
                request.getClass();
                // The method name for the message comes from the MethodAnnotation tag stored on
                // the request; if that tag is missing, a thrown exception ends the call.
                Object objCast = MethodAnnotation.class.cast(((Map) request.tags).get(MethodAnnotation.class));
                if (objCast == null) {
                    Intrinsics.a0();
                    throw null;
                }
                Method method = ((MethodAnnotation) objCast).method;
                Intrinsics.l(method, "method");
                Class declaringClass = method.getDeclaringClass();
                Intrinsics.l(declaringClass, "method.declaringClass");
                String message = "Response from " + declaringClass.getName() + "." + method.getName()
                        + " was null but response body type was declared as non-null";
                cameraContinuation.resumeWith(CameraLog.createFailure(new KotlinNullPointerException(message)));
            } else {
                cameraContinuation.resumeWith(body);
            }
        } else {
            cameraContinuation.resumeWith(CameraLog.createFailure(new HttpException(tagged)));
        }
    }

    @Override
    public void reschedule(final MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        // Clears every pending post on the handler and finds the entry whose config is this
        // builder, compared by identity. It then posts a PendingRunnable for the following entry
        // 200 ms later, with the builder as token so that cancelPending can remove it.
        MenuHost menuHost = (MenuHost) this.so;
        menuHost.handler.removeCallbacksAndMessages(null);
        ArrayList<ViewDescriptor> arrayList = menuHost.items;
        int size = arrayList.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menuBuilder == arrayList.get(i).config) {
                break;
            } else {
                i++;
            }
        }
        // If the builder is not in the list, nothing is posted after the clear.
        if (i == -1) {
            return;
        }
        // The next entry is null when the match is last, e.g. a match at index 2 of 3 entries
        // posts with null.
        int i2 = i + 1;
        menuHost.handler.postAtTime(new PendingRunnable(this, i2 < arrayList.size() ? arrayList.get(i2) : null, menuItemImpl, menuBuilder), menuBuilder, SystemClock.uptimeMillis() + 200);
    }

    public void silent(final ReportSink reportSink, String text) {
    }

    public void write(final ReportSink reportSink, int i, String reason) {
        // The reason is handed to a kind-3 ActionRunnable submitted to the connection's executor;
        // the int argument is not used.
        Intrinsics.p(reason, "reason");
        ((Connection) this.so).executor.submit(new ActionRunnable(3, this, reason));
    }

    /**
     * Kind 19 holds a fresh NoOp, which create returns for this kind.
     */
    public MultiRoleHandler() {
        this.kind = 19;
        this.so = new NoOp();
    }

    public MultiRoleHandler(final ConfigParams configParams) {
        this.kind = 20;
        Intrinsics.p(configParams, "parameters");
        Map values = configParams.values;
        // The parameters are copied into a new insertion-ordered map, so later changes to
        // configParams.values do not reach this instance.
        this.so = new LinkedHashMap<>(values);
    }

    public MultiRoleHandler(final LocalThreadFactory localThreadFactory) {
        this.kind = 26;
        // No core threads, an unbounded maximum and a SynchronousQueue: each task goes to an idle
        // thread or a new one, and idle threads end after 60 seconds.
        this.so = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), localThreadFactory);
    }

    public MultiRoleHandler(final Context context, final GestureListener gestureListener) {
        this.kind = 15;
        // Kind 15 holds a GestureDetector that reports to the given listener and is built with a
        // null handler.
        this.so = new GestureDetector(context, gestureListener, null);
    }
}
