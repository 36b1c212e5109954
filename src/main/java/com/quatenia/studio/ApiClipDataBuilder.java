/*
 * One object plays many unrelated callback and helper roles. Each constructor fixes kind and
 * stores a target, and each interface method casts target to the type its role needs. The roles
 * include a protobuf field writer over a CodedOutputStream, a ContentInfo builder, menu presenter
 * and window callbacks, a bridge from HTTP callbacks into a CancellableFuture, a Binder telemetry
 * call, and an id provider chosen per platform. Callers may use only the methods that match the
 * constructor they used, because any other cast throws ClassCastException. Where several roles
 * share one interface method, kind picks the branch.
 */
package com.quatenia.studio;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView;
import com.gitlab.aldato.libgstreaming.internal.gles.RenderDestination;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;

import java.io.IOException;
import java.util.LinkedList;
import java.util.WeakHashMap;

import retrofit2.HttpException;

public final class ApiClipDataBuilder implements IdProvider, MenuPresenterCallback, RemoteCall, ConnectionResultListener, MenuCallback, ClipDataBuilder, Callback, TaskCompleteListener, ViewCommand, ValueObserver, ResponseCallback, Provider, SubMenuCallback {
    /**
     * Shared instance with kind 1 and a null target. On it, isReady reports false and getId
     * returns null, while methods that dereference target throw.
     */
    public static final ApiClipDataBuilder fallback = new ApiClipDataBuilder(1);
    /**
     * Created lazily by getInstance with kind 0. initPlatform then fills in its target with the id
     * provider.
     */
    public static ApiClipDataBuilder instance;
    public final int kind;
    /**
     * Untyped slot whose real type depends on the constructor, or on initPlatform. It is public
     * and mutable, so it can be replaced after construction.
     */
    public Object target;

    public ApiClipDataBuilder(int kind) {
        this.kind = kind;
    }

    /**
     * Generic form: the caller picks both kind and target and must keep them consistent with the
     * methods it later calls.
     */
    public ApiClipDataBuilder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Uses kind 16 with a fresh, empty LinkedList as target.
     */
    public ApiClipDataBuilder() {
        this.kind = 16;
        this.target = new LinkedList();
    }

    /**
     * The kind argument goes to SurfaceRenderThread and is not stored; this builder always gets
     * kind 21. A null surface is rejected before any thread is created. The thread is started
     * before it is stored, so rendering may begin before the constructor returns.
     */
    public ApiClipDataBuilder(Surface surface, RenderDestination renderDestination, int kind) {
        this.kind = 21;
        ParameterChecks.checkNotNullParameter(surface, "surface");
        SurfaceRenderThread renderThread = new SurfaceRenderThread(surface, renderDestination, kind);
        renderThread.start();
        this.target = renderThread;
    }

    /**
     * A null output is rejected first. The stream then keeps a reference to this builder, which
     * writeGroup hands to the schema, so a nested group's fields are written through this same
     * builder and stream.
     */
    public ApiClipDataBuilder(CodedOutputStream output) {
        this.kind = 8;
        Checks.checkNotNull(output, "output");
        this.target = output;
        output.h = this;
    }

    public ApiClipDataBuilder(EditText editText) {
        this.kind = 12;
        this.target = new CompatHelper(editText, 22);
    }

    /**
     * Starts a ContentInfo builder from the clip and source. restoreState, setFlags and setUri add
     * to it and build finishes it, so those calls must come before build.
     */
    public ApiClipDataBuilder(ClipData clipData, int source) {
        this.kind = 10;
        this.target = ContentInfoHelper.createBuilder(clipData, source);
    }

    /**
     * Pure delegation, which requires target to be an IdProvider, as initPlatform sets it.
     */
    @Override
    public final AdInfo createPresenter(Context context) {
        return ((IdProvider) target).createPresenter(context);
    }

    @Override
    public final void restoreState(Bundle bundle) {
        ContentInfoHelper.setExtras(((ContentInfo.Builder) target), bundle);
    }

    @Override
    public final void setFlags(int flags) {
        ContentInfoHelper.setFlags(((ContentInfo.Builder) target), flags);
    }

    @Override
    public final void setUri(Uri uri) {
        ContentInfoHelper.setLinkUri(((ContentInfo.Builder) target), uri);
    }

    /**
     * Each call builds a new ContentInfo from the current builder state and wraps it in
     * EditorController and then ClipDataBuilderCompat.
     */
    @Override
    public final ClipDataBuilderCompat build() {
        return new ClipDataBuilderCompat(new EditorController(((ContentInfo.Builder) target).build()));
    }

    /**
     * Writes the start tag, lets the schema write the message's fields through the builder linked
     * to the stream, then writes the end tag under the same field number. If the schema throws, no
     * end tag is written.
     */
    public final void writeGroup(int fieldNumber, Object value, MessageSchema schema) throws IOException {
        OptionalMarker message = (OptionalMarker) value;
        CodedOutputStream output = (CodedOutputStream) target;
        // wire types 3 and 4 open and close the group
        output.N0(fieldNumber, 3);
        schema.writeTo(message, output.h);
        output.N0(fieldNumber, 4);
    }

    public final void writeFixed32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).H0(fieldNumber, value);
    }

    public final void writeFixed64(int fieldNumber, long value) throws IOException {
        ((CodedOutputStream) target).Q0(fieldNumber, value);
    }

    public final void writeMessage(int fieldNumber, Object value, MessageSchema schema) throws IOException {
        ((CodedOutputStream) target).J0(fieldNumber, (OptionalMarker) value, schema);
    }

    public final void writeInt32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).D0(fieldNumber, value);
    }

    public final void writeInt64(int fieldNumber, long value) throws IOException {
        ((CodedOutputStream) target).F0(fieldNumber, value);
    }

    /**
     * Maps signed values to unsigned so that small magnitudes stay small. For example, 0 gives 0;
     * -1 gives (-1)^(-2)=1; 1 gives 0^2=2; -2 gives (-1)^(-4)=3. The arithmetic shift spreads the
     * sign bit over all 32 bits before the XOR.
     */
    public final void writeSInt32(int fieldNumber, int value) throws IOException {
        // zigzag encoding
        ((CodedOutputStream) target).O0(fieldNumber, (value >> 31) ^ (value << 1));
    }

    /**
     * Same mapping on 64 bits with a shift of 63. For example, -3 gives (-1)^(-6)=5.
     */
    public final void writeSInt64(int fieldNumber, long value) throws IOException {
        // zigzag encoding
        ((CodedOutputStream) target).Q0(fieldNumber, (value >> 63) ^ (value << 1));
    }

    public final void writeEnum(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).O0(fieldNumber, value);
    }

    public final void writeUInt64(int fieldNumber, long value) throws IOException {
        ((CodedOutputStream) target).Q0(fieldNumber, value);
    }

    /**
     * If a child exists at index, it is passed to the RecyclerView's o method and its animation is
     * cleared before removal. With no child at that index, removeViewAt still runs.
     */
    public final void removeChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView) target;
        View child = recyclerView.getChildAt(index);
        if (child != null) {
            recyclerView.o(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    public final void writeBool(int fieldNumber, boolean value) throws IOException {
        ((CodedOutputStream) target).writeBool(fieldNumber, value);
    }

    public final void writeBytes(int fieldNumber, ByteString byteString) throws IOException {
        ((CodedOutputStream) target).writeBytes(fieldNumber, byteString);
    }

    /**
     * Sends the double's IEEE 754 bit pattern as a long. The raw conversion keeps NaN bit patterns
     * as they are instead of collapsing them to one canonical NaN.
     */
    public final void writeDouble(int fieldNumber, double value) throws IOException {
        CodedOutputStream output = (CodedOutputStream) target;
        output.F0(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public final void writeUInt32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).H0(fieldNumber, value);
    }

    public final void writeSFixed32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) target).D0(fieldNumber, value);
    }

    public final void writeSFixed64(int fieldNumber, long value) throws IOException {
        ((CodedOutputStream) target).F0(fieldNumber, value);
    }

    /**
     * Sends the float's raw 32-bit pattern as an int, keeping NaN bit patterns unchanged.
     */
    public final void writeFloat(int fieldNumber, float value) throws IOException {
        CodedOutputStream output = (CodedOutputStream) target;
        output.D0(fieldNumber, Float.floatToRawIntBits(value));
    }

    /**
     * kind 26 forwards to a nested Provider. kind 27 expects target to be another
     * ApiClipDataBuilder holding an AppContext, and returns a new ContextHolder around its context
     * on every call. Any other kind returns the AppContext's context itself.
     */
    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 26:
                return ((Provider) target).getValue();
            case 27: {
                Context context = ((AppContext) ((ApiClipDataBuilder) target).target).context;
                return new ContextHolder(context);
            }
            default:
                return ((AppContext) target).context;
        }
    }

    /**
     * Makes one Binder call. The parcel carries the interface token, then a marker of 1 or 0
     * telling whether TelemetryData follows, then the data. The task is completed with null only
     * after transact returns; any failure, checked or not, escapes through rethrow and leaves the
     * task untouched.
     */
    @Override
    public final void accept(Object clientObject, Object resultSourceObject) {
        try {
            TelemetryClient client = (TelemetryClient) clientObject;
            TaskSource taskSource = (TaskSource) resultSourceObject;
            TelemetryServiceProxy proxy = (TelemetryServiceProxy) client.q();
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.descriptor);
            int version = ParcelHelper.version;
            TelemetryData telemetryData = (TelemetryData) this.target;
            if (telemetryData == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                telemetryData.writeToParcel(parcel, 0);
            }
            try {
                // A null reply parcel means nothing is read back. The finally block recycles the
                // parcel even when transact throws.
                proxy.remote.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
            taskSource.task.setResult(null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A zero e field takes the first path, which calls the client's a method with its w field. Any
     * other value goes to the listener of the client's adapter, and is dropped when no adapter is
     * set.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        boolean succeeded = true;
        if (connectionResult.e != 0) {
            succeeded = false;
        }
        com.google.android.gms.common.internal.a client = (GmsServiceClient) target;
        if (succeeded) {
            client.a(null, client.w);
            return;
        }
        ConnectionFailedAdapter adapter = client.o;
        if (adapter != null) {
            ((ConnectionFailedListener) adapter.listener).notifyFailure(connectionResult);
        }
    }

    /**
     * With no target this reports false without calling anything.
     */
    @Override
    public final boolean isReady() {
        IdProvider idProvider = (IdProvider) target;
        return idProvider != null && idProvider.isReady();
    }

    @Override
    public final void onCloseMenu(MenuModel menu) {
    }

    /**
     * The listener is read from the target's i field. When present, it must be a
     * MrgsEventEnricher, whose target and callback are passed with the item to
     * BroadcastControlPanelView. Both paths return false, so this method never reports the
     * selection as consumed.
     */
    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        ItemSelectedListener listener = ((com.google.android.material.navigation.d) target).i;
        if (listener == null) {
            return false;
        }
        MrgsEventEnricher c = (MrgsEventEnricher) listener;
        BroadcastControlPanelView.onMenuItemSelected(
            (BroadcastControlPanelView) c.target,
            (Context) c.callback,
            menuItem
        );
        return false;
    }

    /**
     * Returns null when no provider is set, as on the instance before initPlatform has run.
     */
    @Override
    public final String getId() {
        IdProvider idProvider = (IdProvider) target;
        if (idProvider != null) {
            return idProvider.getId();
        }
        return null;
    }

    /**
     * kind 2: for a submenu, the tree from its parent's root menu is closed with false first, and
     * then the owner's presenter callback, if any, sees the close. Every other kind hands the menu
     * to the WindowDelegate.
     */
    @Override
    public final void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
        switch (this.kind) {
            case 2:
                if (menu instanceof SubMenuModel) {
                    ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
                }
                MenuPresenterCallback callback = ((androidx.appcompat.widget.b) target).h;
                if (callback != null) {
                    callback.onMenuClosed(menu, allMenusAreClosing);
                    return;
                }
                return;
            default:
                ((WindowDelegate) target).checkCloseActionMenu(menu);
                return;
        }
    }

    /**
     * kind 2 ignores the owner's own f menu. Any other menu must be a SubMenuModel: its item id is
     * recorded on the owner before forwarding, and the result is the callback's answer, or false
     * when no callback is set. Other kinds notify the window callback with feature id 108 and
     * return true even when there is no callback.
     */
    @Override
    public final boolean onOpenSubMenu(MenuModel menu) {
        switch (this.kind) {
            case 2:
                androidx.appcompat.widget.b owner = (androidx.appcompat.widget.b) target;
                if (menu == owner.f) {
                    return false;
                }
                owner.B = ((SubMenuModel) menu).item.id;
                MenuPresenterCallback presenterCallback = owner.h;
                if (presenterCallback != null) {
                    return presenterCallback.onOpenSubMenu(menu);
                }
                return false;
            default:
                WindowDelegate windowDelegate = (WindowDelegate) target;
                Window.Callback windowCallback = windowDelegate.window.getCallback();
                if (windowCallback != null) {
                    windowCallback.onMenuOpened(108, menu);
                }
                return true;
        }
    }

    /**
     * The consumer gets exactly one accept call: the token string on success, which is also
     * logged, or null after the failure cause is logged.
     */
    @Override
    public final void onTokenResult(Task task) {
        if (task.e()) {
            String str = (String) task.d();
            MRGSLog.vp("tl getToken(), " + str);
            ((SnackbarAccessibility) target).accept(str);
        } else {
            MRGSLog.d("tl getToken() failed, cause: " + task.c());
            ((SnackbarAccessibility) target).accept(null);
        }
    }

    /**
     * Acts only when the observed value is non-null and the fragment shows a dialog; the
     * fragment's view then becomes the dialog's content. A view that already has a parent is
     * refused with IllegalStateException, since a View can have only one parent. If there is no
     * dialog yet, nothing is set.
     */
    @Override
    public final void onChanged(Object value) {
        if (((LifecycleSource) value) != null) {
            HostDialogFragment fragment = (HostDialogFragment) target;
            if (fragment.showsDialog) {
                View view = fragment.requireView();
                if (view.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                if (fragment.dialog != null) {
                    if (Log.isLoggable("FragmentManager", 3)) {
                        Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + fragment.dialog);
                    }
                    fragment.dialog.setContentView(view);
                }
            }
        }
    }

    /**
     * A successful response completes the future with its value; otherwise the future fails with
     * an HttpException built from the response.
     */
    @Override
    public final void onResponse(HttpCall call, final HttpResponse response) {
        boolean succeeded = response.tag.isSuccessful();
        Object future = this.target;
        if (succeeded) {
            ((CancellableFuture) future).complete(response.value);
        } else {
            ((CancellableFuture) future).completeExceptionally(new HttpException(response));
        }
    }

    @Override
    public final void onError(HttpCall call, final Throwable t) {
        ((CancellableFuture) target).completeExceptionally(t);
    }

    /**
     * Double-checked locking. The unsynchronized test skips the lock once the instance exists, and
     * the test inside the lock stops two racing threads from each creating one.
     */
    public static ApiClipDataBuilder getInstance() {
        if (instance == null) {
            synchronized (ApiClipDataBuilder.class) {
                if (instance == null) {
                    instance = new ApiClipDataBuilder(0);
                }
            }
        }
        return instance;
    }

    /**
     * Picks the id source by platform. ANDROID reuses the lazily created AdvertisingIdProvider
     * singleton, HUAWEI reuses the OdidProvider singleton, and any other platform gets a new
     * MultiRoleHandler on every call. A later call replaces the earlier target. The target is
     * assigned before ViewAction is queued on the pool.
     */
    public static void initPlatform(MRGSPlatform platform) {
        MRGSLog.function();
        ApiClipDataBuilder holder = getInstance();
        if (platform == MRGSPlatform.ANDROID) {
            if (AdvertisingIdProvider.INSTANCE == null) {
                synchronized (AdvertisingIdProvider.class) {
                    if (AdvertisingIdProvider.INSTANCE == null) {
                        AdvertisingIdProvider.INSTANCE = new AdvertisingIdProvider(0);
                    }
                }
            }
            holder.target = AdvertisingIdProvider.INSTANCE;
        } else if (platform != MRGSPlatform.HUAWEI) {
            holder.target = new MultiRoleHandler();
        } else {
            if (OdidProvider.INSTANCE == null) {
                synchronized (OdidProvider.class) {
                    if (OdidProvider.INSTANCE == null) {
                        OdidProvider.INSTANCE = new OdidProvider();
                    }
                }
            }
            holder.target = OdidProvider.INSTANCE;
        }
        ThreadPools.execute(new ViewAction(holder, 23));
    }

    /**
     * When the behaviour's s check accepts the view, the view is shifted one full width sideways,
     * made transparent and passed to hideView, and the method returns true. Otherwise nothing
     * changes and it returns false.
     */
    @Override
    public final boolean swipeDismiss(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
        if (behavior.s(view)) {
            boolean isRtl = true;
            WeakHashMap weakHashMap = ViewCompat2.weakViews;
            if (LayoutDirectionHelper.getLayoutDirection(view) != 1) {
                isRtl = false;
            }
            int distToTravel = behavior.d;
            int offset;
            // With distToTravel 0 the view moves away from the layout start: in RTL a 300px view
            // shifts by -300, in LTR by +300. A value of 1 reverses both cases. Any other value
            // shifts the view right by its width.
            if ((distToTravel == 0 && isRtl) || (distToTravel == 1 && !isRtl)) {
                offset = -view.getWidth();
            } else {
                offset = view.getWidth();
            }
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0f);
            MultiRoleHandler multiRoleHandler = behavior.b;
            if (multiRoleHandler != null) {
                multiRoleHandler.hideView(view);
            }
            return true;
        }
        return false;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the erased type variable does nothing at run time, so the original throwable
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // rethrow(...), and the method never returns normally.
        throw (T) thrown;
    }
}
