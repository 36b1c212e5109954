/*
 * Implements many unrelated callback roles over one untyped target. The constructor used therefore
 * decides which methods may be called: each method casts target to its own type, and a call on the
 * wrong kind of target fails with ClassCastException. The roles cover RecyclerView layout offsets
 * and item animations, adapter range dispatch, extended floating button collapse metrics, metric
 * event storage, view-model creation, splash theme switching, app set ID task recovery, idle
 * connection eviction and a per-descriptor cache. The int constructor builds the target itself,
 * while the Object constructor takes one from the caller.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quatenia.studio.features.MainActivity;
import com.quatenia.studio.features.broadcast.camera.chat.activity.ActivityAdapter;
import com.quatenia.studio.features.broadcast.camera.chat.activity.UserActivityMessage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import com.gitlab.aldato.libgstreaming.PauseWidget;
import com.gitlab.aldato.libgstreaming.WidgetCanvas;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.utils.optional.Consumer;

import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Result;

import kotlinx.serialization.descriptors.SerialDescriptor;

import okhttp3.internal.connection.RealConnection;

// Shared implementation of several callbacks; each role casts target to the object it works on.
public class ComponentHost implements Marker2, MarkerInterface2, Marker5, ParamsWrapper, Marker6, Marker7, Marker8, Consumer, TaggedMarker, Marker9, Marker10, Marker4, MarkerInterface, Marker11 {
    /**
     * Every role method works on this object. A constructor sets it, and the field is public and
     * mutable. For kind 1, the binder stored here receives this host in its constructor.
     */
    public Object target;
    /**
     * Message-info factory used by the int constructor whenever the reflective factory lookup
     * throws.
     */
    public static final FallbackHolder fallbackInstance = new FallbackHolder(1);

    /**
     * Returns normally only for an empty list. If the list has any element, it throws whatever
     * OutlinedCalls.unexpectedElement builds from the iterator, which has not yet advanced past
     * the first element.
     */
    public static void checkEmpty(List list) {
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            throw OutlinedCalls.unexpectedElement(iterator);
        }
    }

    @Override
    public int getFreeSpace() {
        // Returns totalSpace minus the space the layout manager reports as available. For example,
        // 1000 total with 300 available gives 700.
        RecyclerLayoutManager rlm = (RecyclerLayoutManager) this.target;
        return rlm.totalSpace - rlm.getAvailableSpace();
    }

    @Override
    public int getTopOffset(View child) {
        CoordinatorLayoutParams params = (CoordinatorLayoutParams) child.getLayoutParams();
        ((RecyclerLayoutManager) this.target).getClass();
        // Subtracts the top margin from the decorated top, so a child decorated at 40 with
        // topMargin 8 reports 32. The child's layout params must be CoordinatorLayoutParams. The
        // getDecoratedTop call is static, so the earlier getClass call on target only makes a null
        // target throw NullPointerException.
        return RecyclerLayoutManager.getDecoratedTop(child) - params.topMargin;
    }

    @Override
    public int getBottomOffset(View child) {
        CoordinatorLayoutParams params = (CoordinatorLayoutParams) child.getLayoutParams();
        ((RecyclerLayoutManager) this.target).getClass();
        // Adds the bottom margin to the decorated bottom, so a decorated bottom of 120 with
        // bottomMargin 8 gives 128.
        return RecyclerLayoutManager.getDecoratedBottom(child) + params.bottomMargin;
    }

    /**
     * Always returns null; no holder is built for any position.
     */
    public ItemHolder createHolderForPosition(int position) {
        return null;
    }

    /**
     * Always returns null; no holder is built for any view type.
     */
    public ItemHolder createHolderForType(int viewType) {
        return null;
    }

    /**
     * Sends an inserted range straight to the ActivityAdapter's listener. PendingRangeUpdate calls
     * it when it flushes a pending insert.
     */
    public void dispatchInsert(int positionStart, int itemCount) {
        ((ActivityAdapter) this.target).listener.notifyInserted(positionStart, itemCount);
    }

    /**
     * Sends a removed range straight to the ActivityAdapter's listener. PendingRangeUpdate calls
     * it when it flushes a pending remove.
     */
    public void dispatchRemove(int positionStart, int itemCount) {
        ((ActivityAdapter) this.target).listener.notifyRemoved(positionStart, itemCount);
    }

    @Override
    public int getCollapsedSize2() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    /**
     * Returns the button's collapsed padding. getCollapsedInset returns the same value.
     */
    @Override
    public int getCollapsedPadding2() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        ExtendedFloatingActionButton efab = (ExtendedFloatingActionButton) this.target;
        // Builds square params that use the collapsed size for both width and height.
        return new ViewGroup.LayoutParams(efab.getCollapsedSize(), efab.getCollapsedSize());
    }

    /**
     * Returns the collapsed padding, not the size, so it matches getCollapsedPadding2 rather than
     * getCollapsedExtent.
     */
    @Override
    public int getCollapsedInset() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    /**
     * target must be a MultiTask whose own target is a MetricsStore. The event is appended to a
     * JSON array kept as a string under the events key, count is updated, and the store is then
     * flushed. Locking on the handler makes concurrent calls take turns through the read, append
     * and write, so two events added at once cannot each write an array missing the other.
     */
    @Override
    public void accept(Object obj) {
        JsonMap jsonMap = (JsonMap) obj;
        MetricsStore metricsStore = ((MetricsStore) ((MultiTask) this.target).target);
        synchronized (metricsStore.handler) {
            MultiRoleHandler multiRoleHandler = metricsStore.handler;
            // If nothing has been stored yet, the default "[]" yields an empty array.
            String stringJSON = ((Context) multiRoleHandler.delegate).getSharedPreferences("mrgs_metric_event_storage", 0).getString("events", "[]");
                org.json.JSONArray jsonArray = null;
                try {
                // Stored text that does not parse is replaced with a new empty array. Earlier
                // events in that text are dropped, but the new event is still saved.
                jsonArray = new org.json.JSONArray(stringJSON);
                } catch (org.json.JSONException e) {
                jsonArray = new org.json.JSONArray();
                }
                try {
                jsonArray.put(jsonMap.toJson());
                SharedPreferences.Editor editor = ((Context) multiRoleHandler.delegate).getSharedPreferences("mrgs_metric_event_storage", 0).edit();
                // count is always the length of the array written with it. For example, three
                // stored events plus this one gives 4. apply commits the edit asynchronously.
                editor.putString("events", jsonArray.toString()).putInt("count", jsonArray.length()).apply();
            } catch (org.json.JSONException e) {
                // A JSON failure while adding is only logged. The flush after the lock still runs.
                MRGSLog.vp("MRGSMetrics addEvent failed, cause: " + e);
            }
        }
        metricsStore.flush();
    }

    /**
     * target must be an InitializerEntry array. Every entry whose modelClass equals the requested
     * class is tried, and the last match decides: if its initializer returns something that is not
     * a BaseViewModel, the result is set back to null. With no usable result, an
     * IllegalArgumentException naming the class is thrown.
     */
    @Override
    public BaseViewModel create(Class modelClass, CreationArgs extras) {
        InitializerEntry[] entries = (InitializerEntry[]) this.target;
        BaseViewModel viewModel = null;
        for (InitializerEntry entry : entries) {
            if (entry.modelClass.equals(modelClass)) {
                Object created = entry.initializer.invoke(extras);
                if (created instanceof BaseViewModel) {
                    viewModel = (BaseViewModel) created;
                } else {
                    viewModel = null;
                }
            }
        }
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class ".concat(modelClass.getName()));
        }
        return viewModel;
    }

    @Override
    public View getRootView() {
        // The target must be a ConstraintLayout, and it is returned as the root view itself.
        return (ConstraintLayout) this.target;
    }

    @Override
    public void deliverResponse(CallHandle call, Tagged2 response) {
        // call must be non-null, but only the response is passed on, resuming the
        // CameraContinuation held in target.
        Intrinsics.checkParameterIsNotNull(call, "call");
        ((CameraContinuation) this.target).resume(response);
    }

    @Override
    public void deliverFailure(CallHandle call, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        // The throwable is wrapped as a Result failure before resuming. This sets it apart from
        // the success path, which passes the response directly.
        Result.Failure failure = ResultUtils.createFailure(throwable);
        ((CameraContinuation) this.target).resume(failure);
    }

    /**
     * Placeholder drawables are ignored. The pause widget's cover only changes on load success or
     * failure.
     */
    @Override
    public void onPlaceholderStart(Drawable drawable) {
    }

    /**
     * Declines every action by returning false, whatever the action, virtual view id or arguments.
     */
    public boolean handlePerformAction(int action, int virtualViewId, Bundle args) {
        return false;
    }

    /**
     * Returns the collapsed size, the same value createLayoutParams uses for each side.
     */
    @Override
    public int getCollapsedExtent() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public View getChildAt(int currentPage) {
        return ((RecyclerLayoutManager) this.target).getChildViewAt(currentPage);
    }

    /**
     * The loaded drawable becomes a bitmap and is stored as the pause widget's cover. The widget
     * canvas is then redrawn so the new cover appears.
     */
    @Override
    public void onImageLoaded(Drawable drawable) {
        Bitmap bitmap = BitmapConversions.toBitmap(drawable);
        PauseWidget pauseWidget = (PauseWidget) this.target;
        pauseWidget.cover = bitmap;
        WidgetCanvas.drawToSurface(pauseWidget.widgetCanvas);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // A null error drawable clears the cover to null, and the surface is redrawn either way.
        Bitmap bitmap = drawable != null ? BitmapConversions.toBitmap(drawable) : null;
        PauseWidget pauseWidget = (PauseWidget) this.target;
        pauseWidget.cover = bitmap;
        WidgetCanvas.drawToSurface(pauseWidget.widgetCanvas);
    }

    /**
     * Wraps a target supplied by the caller, whose type decides which role methods can be used.
     */
    public ComponentHost(Object target) {
        this.target = target;
    }

    /**
     * Builds the target from a kind code. Kind 9 creates the connection pool state used by
     * evictAll, 10 an empty concurrent map for the descriptor cache, and 1 a binder holding this
     * host. Any other value builds a composite message-info factory.
     */
    public ComponentHost(int kind) {
        switch (kind) {
            default:
                MessageInfoFactory proto2;
                try {
                    // The descriptor-based factory is looked up by reflection. Any exception,
                    // including a missing class or method, falls back to fallbackInstance.
                    proto2 = (MessageInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                } catch (Exception ex) {
                    proto2 = fallbackInstance;
                }
                // The array puts the default factory first and the reflective or fallback factory
                // second.
                MessageInfoFactory[] factories = {FallbackHolder.defaultFactory, proto2};
                MessageInfoFactoryImpl composite = new MessageInfoFactoryImpl();
                composite.factories = factories;
                Charset charset = Defaults.charset;
                this.target = composite;
                break;
            case 9:
                TimeUnit timeUnit = TimeUnit.MINUTES;
                Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
                TraceLog traceLog = TraceLog.instance;
                Intrinsics.checkNotNullParameter(traceLog, "taskRunner");
                EglHelper eglHelper = new EglHelper();
                // Idle connections get five minutes, stored in nanoseconds: 5 minutes is
                // 300,000,000,000 ns.
                eglHelper.idleAtNanos = timeUnit.toNanos(5L);
                eglHelper.display = traceLog.getDefaultQueue();
                String str = GmtZone.name;
                StringBuilder s = new StringBuilder();
                s.append(str);
                s.append(" ConnectionPool");
                String sb = s.toString();
                // The cleanup runnable is named GmtZone.name followed by " ConnectionPool", and it
                // holds a reference back to this helper.
                eglHelper.surface = new CleanupRunnable(sb, 2, eglHelper);
                // Connections sit in a ConcurrentLinkedQueue. Its iterator supports remove and
                // does not throw when other threads add connections, which evictAll relies on.
                eglHelper.context = new ConcurrentLinkedQueue();
                this.target = eglHelper;
                break;
            case 10:
                // Initial capacity 1. getOrPutCached creates each descriptor's inner per-format
                // map the first time a value is stored for it.
                this.target = new ConcurrentHashMap(1);
                break;
            case 1:
                this.target = new ComponentBinder(this);
                break;
        }
    }

    /**
     * Resolves the splash attributes from the activity's theme in turn, reusing one TypedValue,
     * and then hands that theme to applyPostSplashTheme.
     */
    public void applySplashTheme() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme splashTheme = ((MainActivity) this.target).getTheme();
        splashTheme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true);
        if (splashTheme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            splashTheme.getDrawable(typedValue.resourceId);
        }
        splashTheme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true);
        applyPostSplashTheme(splashTheme, typedValue);
    }

    public void applyPostSplashTheme(Resources.Theme theme, TypedValue typedValue) {
        int postSplashResId;
        // The activity switches theme only when the attribute resolves to a nonzero resource id.
        // Otherwise it keeps its current theme.
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true) && (postSplashResId = typedValue.resourceId) != 0) {
            ((MainActivity) this.target).setTheme(postSplashResId);
        }
    }

    /**
     * Handles a failed app set ID task. Status codes 43001, 43002, 43003 and 17 re-run the request
     * on the fallback client and return that task. Codes 43000 and 15 become tasks failed with a
     * readable message. Success, cancellation, exceptions that are not ApiException and any other
     * code return the input task unchanged.
     */
    public Task recoverAppSetTask(Task task) {
        AdvertisingClient client = (AdvertisingClient) this.target;
        Task result;
        // For an unsuccessful task, the canceled field is read through a cast, so such a task must
        // be a SettableTask.
        if (!task.isSuccessful() && !((SettableTask) task).canceled) {
            Exception exception = task.getException();
            if (exception instanceof ApiException) {
                int statusCode = ((ApiException) exception).getStatusCode();
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        Exception error = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                        SettableTask failed = new SettableTask();
                        failed.setException(error);
                        // Unlike the status 15 branch, this one replaces task and reaches the
                        // shared return below. Both branches return a failed task.
                        task = failed;
                    } else if (statusCode == 15) {
                        Exception error = new Exception("The operation to get app set ID timed out. Please try again later.");
                        SettableTask failed = new SettableTask();
                        result = failed;
                        failed.setException(error);
                        return result;
                    }
                } else {
                    // Run the request again on the fallback client's executor
                    com.google.android.gms.internal.appset.b fallback = (com.google.android.gms.internal.appset.b) client.fallback;
                    TaskSource source = new TaskSource();
                    com.google.android.gms.internal.appset.a request = new com.google.android.gms.internal.appset.a(fallback, source);
                    // The request runs on the fallback's executor, and the task returned is the
                    // one owned by source, which the request is given.
                    fallback.b.execute(request);
                    task = source.task;
                }
            }
        }
        result = task;
        return result;
    }

    @Override
    public int getInnerHeight() {
        return ((RecyclerLayoutManager) this.target).getSpaceHeight();
    }

    /**
     * Two non-null messages are the same item when their ids are equal, whatever their other
     * fields. Two nulls also count as the same, while a null paired with a non-null does not.
     */
    public boolean areItemsIdentical(int oldItemPosition, int newItemPosition) {
        DiffHolder diffHolder = (DiffHolder) this.target;
        Object oldItem = diffHolder.oldItems.get(oldItemPosition);
        Object newItem = diffHolder.newItems.get(newItemPosition);
        if (oldItem != null && newItem != null) {
            UserActivityMessage oldActivityMessage = (UserActivityMessage) oldItem;
            UserActivityMessage newActivityMessage = (UserActivityMessage) newItem;
            return Intrinsics.areEqual(oldActivityMessage.getId(), newActivityMessage.getId());
        }
        return oldItem == null && newItem == null;
    }

    /**
     * Non-null messages are compared with equals, and two nulls are equal. A null paired with a
     * non-null throws AssertionError instead of returning false.
     */
    public boolean areContentsEqual(int oldItemPosition, int newItemPosition) {
        DiffHolder diffHolder = (DiffHolder) this.target;
        Object oldItem = diffHolder.oldItems.get(oldItemPosition);
        Object newItem = diffHolder.newItems.get(newItemPosition);
        if (oldItem != null && newItem != null) {
            UserActivityMessage oldActivityMessage = (UserActivityMessage) oldItem;
            UserActivityMessage newActivityMessage = (UserActivityMessage) newItem;
            return oldActivityMessage.equals(newActivityMessage);
        }
        if (oldItem == null && newItem == null) {
            return true;
        }
        throw new AssertionError();
    }

    /**
     * Returns normally only when both items are non-null. If either is null, including both, it
     * throws AssertionError.
     */
    public void assertItemsPresent(int oldItemPosition, int newItemPosition) {
        DiffHolder diffHolder = (DiffHolder) this.target;
        Object oldItem = diffHolder.oldItems.get(oldItemPosition);
        Object newItem = diffHolder.newItems.get(newItemPosition);
        if (oldItem != null && newItem != null) {
            return;
        }
        if (oldItem == null || newItem == null) {
            throw new AssertionError();
        }
    }

    /**
     * The page comes from sender, which must be a ViewPager2, while the pager that moves comes
     * from the binding. For example, sender on page 3 requests page 2 with smooth scrolling, and
     * on page 0 it requests -1. The move is skipped when user input is disabled, and true is
     * returned either way.
     */
    @Override
    public boolean scrollToPreviousPage(View sender) {
        int currentItem = ((ViewPager2) sender).getCurrentItem();
        int newPage = currentItem - 1;
        ViewPager2 pager = (ViewPager2) ((ActivityBinding) this.target).pager;
        if (pager.mUserInputEnabled) {
            pager.setCurrentItemInternal(newPage, true);
        }
        return true;
    }

    /**
     * If pre-layout info exists and the position changed, a move from the old to the new
     * coordinates is animated. Otherwise the holder is reset, set to alpha 0 and queued as a
     * pending addition. The holder is made non-recyclable first, and the animation runner is
     * posted only when something was scheduled.
     */
    public void animateAppearance(ItemViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        Objects.requireNonNull(recyclerView);
        boolean changed;
        viewHolder.setIsRecyclable(false);
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) recyclerView.mItemAnimator;
        if (preLayoutInfo != null && (preLayoutInfo.left != postLayoutInfo.left || preLayoutInfo.top != postLayoutInfo.top)) {
            Objects.requireNonNull(defaultItemAnimator);
            changed = defaultItemAnimator.animateMove(viewHolder, preLayoutInfo.left, preLayoutInfo.top, postLayoutInfo.left, postLayoutInfo.top);
        } else {
            defaultItemAnimator.resetAnimation(viewHolder);
            viewHolder.itemView.setAlpha(0.0f);
            defaultItemAnimator.mPendingAdditions.add(viewHolder);
            changed = true;
        }
        if (changed) {
            recyclerView.postAnimationRunner();
        }
    }

    /**
     * The holder is unscrapped and tracked as an animating view. An invalid holder, or one that
     * has not moved, is queued as a pending removal. Otherwise it is laid out at its target and a
     * move is animated. Without postInfo, the view's current left and top are the target, so pre
     * (0,100) with the view at (0,100) counts as no move.
     */
    public void animatePersistence(ItemViewHolder viewHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        Objects.requireNonNull(recyclerView);
        recyclerView.mRecycler.unscrapView(viewHolder);
        recyclerView.addAnimatingView(viewHolder);
        viewHolder.setIsRecyclable(false);
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) recyclerView.mItemAnimator;
        Objects.requireNonNull(defaultItemAnimator);
        boolean changed = false;
        int fromLeft = preInfo.left;
        int fromTop = preInfo.top;
        View view = viewHolder.itemView;
        int toLeft = postInfo == null ? view.getLeft() : postInfo.left;
        int toTop = postInfo == null ? view.getTop() : postInfo.top;
        if (viewHolder.isInvalid() || (fromLeft == toLeft && fromTop == toTop)) {
            defaultItemAnimator.resetAnimation(viewHolder);
            defaultItemAnimator.mPendingRemovals.add(viewHolder);
            changed = true;
        } else {
            // The view is placed at the target bounds with its width and height kept, and
            // animateMove then gets both the old and new coordinates.
            view.layout(toLeft, toTop, view.getWidth() + toLeft, view.getHeight() + toTop);
            changed = defaultItemAnimator.animateMove(viewHolder, fromLeft, fromTop, toLeft, toTop);
        }
        if (changed) {
            recyclerView.postAnimationRunner();
        }
    }

    // Closes every connection that has no calls and cancels the cleanup queue once the pool is empty.
    public void evictAll() {
        EglHelper eglHelper = (EglHelper) this.target;
        Iterator iterator = ((ConcurrentLinkedQueue) eglHelper.context).iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "connections.iterator()");
        while (iterator.hasNext()) {
            RealConnection connection = (RealConnection) iterator.next();
            Intrinsics.checkNotNullExpressionValue(connection, "connection");
            Socket socketToClose;
            // The idle check, the removal and the noNewExchanges flag all happen under the
            // connection's lock, so no call can attach between the check and the eviction. The
            // socket is closed only after the lock is released.
            synchronized (connection) {
                if (connection.calls.isEmpty()) {
                    iterator.remove();
                    connection.noNewExchanges = true;
                    socketToClose = connection.socket;
                    Intrinsics.checkNotNull(socketToClose);
                } else {
                    socketToClose = null;
                }
            }
            if (socketToClose != null) {
                GmtZone.closeQuietly(socketToClose);
            }
        }
        // Connections with calls stay in the queue, so the scheduled cleanup is cancelled only if
        // every connection was idle.
        if (((ConcurrentLinkedQueue) eglHelper.context).isEmpty()) {
            ((ScheduledQueue) eglHelper.display).cancelAll();
        }
    }

    /**
     * Looks up the descriptor first, then the fixed format key. A descriptor that was never cached
     * returns null without an entry being created.
     */
    public Object findCached(SerialDescriptor descriptor) {
        SchemaCacheKey format = kotlinx.serialization.json.internal.b.a;
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Object obj = ((ConcurrentHashMap) this.target).get(descriptor);
        if (obj != null) {
            Map map = (Map) obj;
            return map.get(format);
        }
    	return null;
    }

    /**
     * Returns the cached value if there is one. Otherwise it calls the producer, stores the result
     * under the descriptor and the format key, and returns it.
     */
    public Object getOrPutCached(SerialDescriptor descriptor, Producer provider) {
        SchemaCacheKey format = kotlinx.serialization.json.internal.b.a;
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Object value = findCached(descriptor);
        if (value != null) return value;
        value = provider.produce();
        // A null from the producer throws here before anything is stored, so null is never cached
        // and findCached's null always means absent.
        Intrinsics.checkNotNullParameter(value, "value");
        ConcurrentHashMap map = (ConcurrentHashMap) this.target;
        Object cache = map.get(descriptor);
        if (cache == null) {
            cache = new ConcurrentHashMap(1);
            map.put(descriptor, cache);
        }
        ((Map) cache).put(format, value);
        return value;
    }

    /**
     * Leaves target null until something assigns it.
     */
    public ComponentHost() {}
}
