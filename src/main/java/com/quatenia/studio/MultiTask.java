/*
 * Wraps one deferred action as a Runnable so it can be posted to a handler, executor or view: a
 * constructor stores an integer kind and two objects, and run switches on the kind, casting both
 * objects to the types that kind expects. The kinds cover unrelated work, among them dispatching a
 * computed list diff as batched update callbacks, re-posting a drag helper's swipe check, storing
 * an encoded launch record and adding a launch metric, and delivering Google Play services
 * connection, sign-in and Task results to listeners. Any kind not matched, including negatives,
 * runs the success-listener branch. A kind paired with objects of the wrong types fails with
 * ClassCastException when run.
 */
package com.quatenia.studio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSMetrics;
import games.my.mrgs.MRGService;
import games.my.mrgs.utils.optional.BiConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class MultiTask implements Runnable {
    /**
     * target and arg are the two objects whose types depend on taskType; all three fields are
     * fixed at construction.
     */
    public final Object target;
    public final Object arg;
    public final int taskType;

    public MultiTask(int type, Object one, Object two) {
        this.taskType = type;
        this.target = one;
        this.arg = two;
    }

    /**
     * Takes the two objects in the opposite order, the first becoming arg and the second target;
     * the boolean only makes this signature differ from the first constructor.
     */
    public MultiTask(Object one, Object two, int type, boolean dummy) {
        this.taskType = type;
        this.arg = one;
        this.target = two;
    }

    /**
     * Always builds a kind-8 task; the int argument is not stored.
     */
    public MultiTask(DragTouchHelper helper, DraggableItem item, int type) {
        this.taskType = 8;
        this.target = helper;
        this.arg = item;
    }

    @Override
    public final void run() {
        switch (taskType) {
            // The menu callback is told of the mode change first; the popup is then stored only if
            // it is already showing or, when it has an anchor view, after being shown at offset 0,
            // 0, and only while the presenter's view still has a window token.
            case 0: {
                androidx.appcompat.widget.b presenter = (androidx.appcompat.widget.b) target;
                ActionMenuModel menu = presenter.f;
                if (menu != null) {
                    ActionMenuModelCallback callback = menu.callback;
                    if (callback != null) {
                        callback.onMenuModeChange(menu);
                    }
                }
                View menuView = (View) presenter.k;
                if (menuView != null && menuView.getWindowToken() != null) {
                    OverflowPopupHelper popup = (OverflowPopupHelper) arg;
                    if (popup.isShowing()) {
                        presenter.w = popup;
                    } else if (popup.anchorView != null) {
                        popup.show(0, 0, false, false);
                        presenter.w = popup;
                    }
                }
                presenter.y = null;
                break;
            }
            // The lists are swapped before any update is sent, then the diagonals of matching
            // items are walked from last to first, and for the gap after each one, old items are
            // reported as removals or moves and new items as insertions or moves, followed by
            // changes inside the diagonal.
            case 1: {
                DiffComputeTask diffTask = (DiffComputeTask) this.target;
                AsyncDiffer asyncListDiffer = diffTask.differ;
                // Only the latest scheduled diff is applied.
                if (asyncListDiffer.maxGeneration == diffTask.generation) {
                    List oldList = asyncListDiffer.readOnlyList;
                    List newList = diffTask.newList;
                    asyncListDiffer.list = newList;
                    asyncListDiffer.readOnlyList = Collections.unmodifiableList(newList);
                    DiffOutcome result = (DiffOutcome) arg;
                    ComponentHost listUpdateCallback = asyncListDiffer.updateCallback;
                    // A new batching wrapper per diff; adjacent removals (type 2) or insertions
                    // (type 1) are merged into one held event described by lastEventType,
                    // lastEventPosition and lastEventCount until dispatchPending sends it.
                    PendingRangeUpdate batchingListUpdateCallback = new PendingRangeUpdate(listUpdateCallback);
                    // Moves whose partner item has not been reached yet wait in this deque and are
                    // found again through takePendingMove by the other list's index.
                    ArrayDeque deque = new ArrayDeque();
                    // currentListSize starts at the old size and follows the list as updates are
                    // sent, falling by one per removal and rising by one per insertion.
                    int currentListSize = result.oldListSize;
                    int posNew = result.newListSize;
                    int posOld = currentListSize;
                    List<DiffDiagonal> all = result.diagonals;
                    // Walking backwards sends updates at higher positions first, so positions of
                    // items still to be handled, all lower, are not shifted by them.
                    for (int index = all.size() - 1; index >= 0; index--) {
                        DiffDiagonal snake = all.get(index);
                        int endX = snake.x + snake.size;
                        int endY = snake.y + snake.size;
                        int status;
                        int[] pds = result.oldItemStatuses;
                        ComponentHost callback = result.callback;
                        // Old items past the diagonal's end are either removed or moved; bits 4 or
                        // 8 route an item to the move path, bit 4 also adds a change, and status
                        // >> 4 is the index passed for the other list.
                        while (posOld > endX) {
                            --posOld;
                            status = pds[posOld];
                            if ((status & 12) != 0) {
                                int dataIndex = status >> 4;
                                PendingMove removedOrMoved = DiffOutcome.takePendingMove(deque, dataIndex, false);
                                if (removedOrMoved != null) {
                                    // Pending moves store their distance from the list end, which
                                    // later updates at lower positions do not alter;
                                    // currentListSize - stored - 1 turns it back into an index,
                                    // e.g. size 10 and stored 3 give index 6.
                                    int updatedNewPos = currentListSize - removedOrMoved.currentPosition - 1;
                                    batchingListUpdateCallback.dispatchChange(posOld, updatedNewPos);
                                    if ((status & 4) != 0) {
                                        callback.assertItemsPresent(posOld, dataIndex);
                                        batchingListUpdateCallback.accumulateChange(updatedNewPos, 1);
                                    }
                                } else {
                                    // No partner seen yet, so the old item is queued with its
                                    // distance from the end, size - posOld - 1.
                                    deque.add(new PendingMove(posOld, currentListSize - posOld - 1, true));
                                }
                            } else {
                                // One removed item, merged into the pending removal when adjacent.
                                if (batchingListUpdateCallback.lastEventType == 2
                                        && batchingListUpdateCallback.lastEventPosition >= posOld
                                        && batchingListUpdateCallback.lastEventPosition <= posOld + 1) {
                                    // The walk goes backwards, so a removal at posOld sits just
                                    // before the held batch; e.g. a held removal at 5 of one item
                                    // plus posOld 4 becomes a removal at 4 of two items.
                                    batchingListUpdateCallback.lastEventCount++;
                                    batchingListUpdateCallback.lastEventPosition = posOld;
                                } else {
                                    batchingListUpdateCallback.dispatchPending();
                                    batchingListUpdateCallback.lastEventPosition = posOld;
                                    batchingListUpdateCallback.lastEventCount = 1;
                                    batchingListUpdateCallback.lastEventType = 2;
                                }
                                currentListSize--;
                            }
                        }

                        // New items past the diagonal's end are inserted or moved; each lands at
                        // posOld, because the old items of this gap have already been taken out.
                        while (posNew > endY) {
                            --posNew;
                            status = result.newItemStatuses[posNew];
                            if ((status & 12) != 0) {
                                int dataIndex = status >> 4;
                                PendingMove removedOrMoved = DiffOutcome.takePendingMove(deque, dataIndex, true);
                                if (removedOrMoved == null) {
                                    // The unmatched new-side item is queued as currentListSize -
                                    // posOld, its distance from the end, for an old-side item
                                    // reached later to pick up.
                                    deque.add(new PendingMove(posNew, currentListSize - posOld, false));
                                } else {
                                    // The partner was queued earlier, so its present index is
                                    // rebuilt from the stored distance and the item is reported as
                                    // going from there to posOld.
                                    batchingListUpdateCallback.dispatchChange(
                                            currentListSize - removedOrMoved.currentPosition - 1, posOld);
                                    if ((status & 4) != 0) {
                                        callback.assertItemsPresent(dataIndex, posNew);
                                        batchingListUpdateCallback.accumulateChange(posOld, 1);
                                    }
                                }
                            } else {
                                // One inserted item, merged into the pending insertion when adjacent.
                                if (batchingListUpdateCallback.lastEventType == 1
                                        && posOld >= batchingListUpdateCallback.lastEventPosition
                                        && posOld <= batchingListUpdateCallback.lastEventPosition
                                                + batchingListUpdateCallback.lastEventCount) {
                                    // posOld anywhere from the batch start to its end extends it;
                                    // e.g. a held insertion at 4 of 2 items accepts posOld 4, 5 or
                                    // 6, and the start becomes the smaller of the two positions.
                                    batchingListUpdateCallback.lastEventCount++;
                                    batchingListUpdateCallback.lastEventPosition =
                                            Math.min(posOld, batchingListUpdateCallback.lastEventPosition);
                                } else {
                                    batchingListUpdateCallback.dispatchPending();
                                    batchingListUpdateCallback.lastEventPosition = posOld;
                                    batchingListUpdateCallback.lastEventCount = 1;
                                    batchingListUpdateCallback.lastEventType = 1;
                                }
                                ++currentListSize;
                            }
                        }

                        // Inside a diagonal items match one to one; a low nibble of 2 marks an
                        // item whose contents changed, reported in place at its old index, which
                        // stays valid because every gap to its right was already handled.
                        posOld = snake.x;
                        posNew = snake.y;
                        for (int i = 0; i < snake.size; ++i) {
                            int index3 = posOld + i;
                            if ((pds[index3] & 15) == 2) {
                                callback.assertItemsPresent(index3, posNew + i);
                                batchingListUpdateCallback.accumulateChange(index3, 1);
                            }
                        }
                    }

                    // dispatchPending sends the last merged event, which would otherwise stay held
                    // in the wrapper, before listeners are told the list changed.
                    batchingListUpdateCallback.dispatchPending();
                    asyncListDiffer.onCurrentListChanged(oldList);
                }
                break;
            }
            // Applies the typeface in target to the object held by arg's target field, doing
            // nothing when that field is null.
            case 2: {
                if (((ApiClipDataBuilder) arg).target != null) {
                    ((CryptoUtils) ((ApiClipDataBuilder) arg).target).applyTypeface((Typeface) target);
                }
                break;
            }
            // The text watcher is removed before refresh(true), so the refresh does not run
            // through that watcher on this field.
            case 3: {
                IconDelegateHost host = (IconDelegateHost) target;
                FieldTextWatcher watcher = ((SuffixUpdater) host.delegate).textWatcher;
                ((EditText) arg).removeTextChangedListener(watcher);
                ((SuffixUpdater) host.delegate).refresh(true);
                break;
            }
            // The owner is notified before popupShowing is updated, so during the notification
            // popupShowing still holds the previous state.
            case 4: {
                boolean isPopupShowing = ((AutoCompleteTextView) arg).isPopupShowing();
                ((DropdownDelegate) ((DropdownTextWatcher) target).owner).onPopupStateChanged(isPopupShowing);
                ((DropdownDelegate) ((DropdownTextWatcher) target).owner).popupShowing = isPopupShowing;
                break;
            }
            case 5: {
                ((AutoCompleteTextView) arg).removeTextChangedListener(
                        ((DropdownDelegate) ((IconDelegateHost) target).delegate).textWatcher);
                break;
            }
            // Hands the fetcher's stored result to the consumer with null as the second argument.
            case 6:
                ((BiConsumer) arg).accept(((GeoIpFetcher) target).result, null);
                break;
            case 7:
                ((CameraContinuation) arg).resumeUndispatched((kotlinx.coroutines.android.a) target);
                break;
            // Returns without action when the RecyclerView is missing or not in the checked state,
            // when the item is overridden, or when its view holder has no position (-1);
            // otherwise, while the item animator runs or a recover animation is unfinished, the
            // same task is posted again so the check repeats on a later frame.
            case 8: {
                DragTouchHelper dtp = (DragTouchHelper) target;
                RecyclerView rv = dtp.recyclerView;
                if (rv != null && rv.u) {
                    DraggableItem item = (DraggableItem) arg;
                    if (item.overridden) {
                        break;
                    }
                    ItemViewHolder viewHolder = item.viewHolder;
                    RecyclerView r = viewHolder.ownerRecyclerView;
                    if ((r == null ? -1 : r.G(viewHolder)) == -1) {
                        break;
                    }
                    ItemAnimator itemAnimator = dtp.recyclerView.getItemAnimator();
                    if (itemAnimator == null || !itemAnimator.isRunning()) {
                        ArrayList animations = dtp.recoverAnimations;
                        int n = animations.size();
                        int i = 0;
                        // i stops at the first recover animation not yet ended; i reaching n means
                        // none is left.
                        while (i < n && ((DraggableItem) animations.get(i)).ended) {
                            i++;
                        }
                        if (i >= n) {
                            // Every recover animation has ended; the swipe callback has nothing to do.
                            break;
                        }
                    }
                    dtp.recyclerView.post(this);
                }
                break;
            }
            case 9:
                // The exception in target is wrapped by CameraLog.failure and resumes the
                // intercepted continuation as a failed result.
                ContinuationUtils.intercepted((PendingContinuation) arg)
                        .resumeWith(CameraLog.failure((Exception) target));
                break;
            // Records an app launch under the key MRGServiceApplication and adds a metric whose
            // last argument is 1 when no record was stored, 3 when one was stored and launchMarker
            // is null, and 2 when launchMarker is set; launchMarker is set at the end, so later
            // runs on the same LaunchState pass 2.
            case 10: {
                AppRegistry registry = (AppRegistry) arg;
                int now = CryptoUtils.currentTimeSeconds();
                String key = "MRGServiceApplication";
                String value = CryptoUtils.readString(key, null);
                int[] k = AmfReader.keyCodes;
                LaunchState launchState = (LaunchState) target;
                if (value != null) {
                    // A stored value that decodes to null is not written back, but the metric is
                    // still added.
                    MRGSMap dataMap = AppRegistry.decodeMap(value);
                    if (dataMap != null) {
                        dataMap.addObject("applicationLoginTime", now);
                        // The archive starts from one shared empty array, writes the header and
                        // then the map; its bytes are XORed with the key from AmfReader.decodeKey
                        // and Base64-encoded with flag 0 (Base64.DEFAULT, which wraps lines)
                        // before being stored.
                        DataArchive objectArchive = new DataArchive();
                        byte[] data1 = new byte[0];
                        objectArchive.data = data1;
                        objectArchive.source = data1;
                        objectArchive.rootObject = dataMap;
                        objectArchive.position = 0;
                        objectArchive.writeHeader("MRGSArchive AKEB 2012", true);
                        objectArchive.writeMap((MRGSMap) objectArchive.rootObject);
                        byte[] encrypted = CryptoUtils.xorBytes((byte[]) objectArchive.data,
                                AmfReader.decodeKey(k).getBytes());
                        CryptoUtils.writeString(key, Base64.encodeToString(encrypted, 0));
                    }
                    if (launchState.launchMarker == null) {
                        MRGSMetrics.addMetric(-1, 1, 0, 3);
                    } else {
                        MRGSMetrics.addMetric(-1, 1, 0, 2);
                    }
                } else {
                    MRGSMap dataMap1 = new MRGSMap();
                    // packageName is filled on first need; if getPackageName throws, the error is
                    // logged and the bundle identifier is stored as null.
                    if (registry.packageName == null) {
                        try {
                            registry.packageName = MRGService.getAppContext().getPackageName();
                        } catch (Throwable e) {
                            MRGSLog.error("getPackageName", e);
                        }
                    }
                    String bundleId = registry.packageName;
                    dataMap1.addObject("applicationBundleIdentifier", bundleId);
                    dataMap1.addObject("applicationRegisterTime", now);
                    dataMap1.addObject("applicationLoginTime", now);
                    DataArchive objectArchive0 = new DataArchive();
                    byte[] data0 = new byte[0];
                    objectArchive0.data = data0;
                    objectArchive0.source = data0;
                    objectArchive0.rootObject = dataMap1;
                    objectArchive0.position = 0;
                    objectArchive0.writeHeader("MRGSArchive AKEB 2012", true);
                    objectArchive0.writeMap((MRGSMap) objectArchive0.rootObject);
                    byte[] encrypted = CryptoUtils.xorBytes((byte[]) objectArchive0.data,
                            AmfReader.decodeKey(k).getBytes());
                    CryptoUtils.writeString(key, Base64.encodeToString(encrypted, 0));
                    MRGSMetrics.addMetric(-1, 1, 0, 1);
                }

                launchState.launchMarker = new Object();
                break;
            }
            case 11: {
                JsonMap jsonMap = (JsonMap) arg;
                // The OpenUDID is requested asynchronously; the callback receives the JSON map and
                // a ComponentHost that wraps this task.
                ComponentHost host = new ComponentHost(this);
                DeviceIdCallback callback = new DeviceIdCallback(jsonMap, host);
                MRGSDevice.getInstance().getOpenUDID(callback);
                break;
            }
            case 12: {
                EditText textView = (EditText) arg;
                ClearTextDelegate delegate = (ClearTextDelegate) ((IconDelegateHost) target).delegate;
                ((EditText) textView).removeTextChangedListener(delegate.textWatcher);
                break;
            }
            case 13:
                ((FrameCapture) arg).callback.onFrame((Bitmap) target);
                break;
            case 14:
                ((ValueReceiver) arg).receive(target);
                break;
            case 15:
                ((CameraContinuation) target).resumeUndispatched((SingleThreadExecutor) arg);
                break;
            case 16: {
                androidx.fragment.app.e result = (androidx.fragment.app.e) target;
                androidx.fragment.app.j j = (androidx.fragment.app.j) arg;
                result.b.remove(j);
                result.c.remove(j);
                break;
            }
            case 17:
                ((IntentRelay) arg).receiver.deliver((Intent) target);
                break;
            // Pack name, state and total byte count are read from the update and passed on in that
            // order; the next kind does the same for a status object and a different listener
            // type.
            case 18: {
                com.google.android.play.core.assetpacks.o o = (com.google.android.play.core.assetpacks.o) arg;
                AssetPackUpdate result2 = (AssetPackUpdate) target;
                String moduleName = (String) result2.packName;
                long totalBytes = result2.totalBytes;
                o.a.a(moduleName, result2.state, totalBytes);
                break;
            }
            case 19: {
                com.google.android.play.core.assetpacks.q r = (com.google.android.play.core.assetpacks.q) arg;
                AssetPackStatus status = (AssetPackStatus) target;
                String moduleName = (String) status.packName;
                long totalBytes = status.totalBytes;
                r.a.a(moduleName, status.state, totalBytes);
                break;
            }
            // A result for an API key with no registered connection is ignored; when e is 0 the
            // request is marked built and, if sign-in is required, the service is fetched only
            // once an account accessor has been stored, otherwise with the client's own scopes;
            // any other e is passed to onConnectionFailed.
            case 20: {
                RequestBuilder result0 = (RequestBuilder) target;
                ApiConnection connection = (ApiConnection) ((ApiClientManager) result0.client).connections
                        .get((ApiKey) result0.method);
                if (connection != null) {
                    ConnectionResult connectionResult = (ConnectionResult) arg;
                    if (connectionResult.e == 0) {
                        result0.built = true;
                        CommonCallbacks client = (CommonCallbacks) result0.url;
                        if (client.requiresSignIn()) {
                            if (result0.built) {
                                RemoteCallbackInterface remoteCallbackInterface =
                                        (RemoteCallbackInterface) result0.mediaType;
                                if (remoteCallbackInterface != null) {
                                    client.getRemoteService(remoteCallbackInterface, (Set) result0.formFields);
                                }
                            }
                        } else {
                            try {
                                client.getRemoteService(null, client.getScopes());
                            } catch (SecurityException securityException) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", securityException);
                                client.disconnect("Failed to get service from broker.");
                                connection.onConnectionFailed(new ConnectionResult(10), (Exception) null);
                            }
                        }
                    } else {
                        connection.onConnectionFailed(connectionResult, (Exception) null);
                    }
                }
                break;
            }
            // Forwards a failed sign-in result directly; on success a failed resolve-account
            // result is logged, reported and disconnected early, and otherwise an account accessor
            // is built from the binder, while a missing accessor or missing scopes reports code 4;
            // the sign-in client is disconnected on every path.
            case 21: {
                zak zakResponse = (zak) arg;
                ConnectionResult connectionResult = zakResponse.e;
                boolean success = connectionResult.e == 0;
                SignInHandler cCallback = (SignInHandler) target;
                if (success) {
                    zav resolveAccountResponse = zakResponse.f;
                    NullChecks.checkNotNull(resolveAccountResponse);
                    ConnectionResult resolveAccountResult = resolveAccountResponse.f;
                    if (resolveAccountResult.e != 0) {
                        String msgResolveFailed = String.valueOf(resolveAccountResult);
                        Exception failure = new Exception();
                        Log.wtf("SignInCoordinator",
                                "Sign-in succeeded with resolve account failure: ".concat(msgResolveFailed), failure);
                        cCallback.callbacks.notifySignInFailed(resolveAccountResult);
                        cCallback.signInClient.disconnect();
                        break;
                    }
                    RequestBuilder callbacks = cCallback.callbacks;
                    IBinder binder = resolveAccountResponse.e;
                    RemoteCallbackInterface accountAccessor = null;

                    if (binder != null) {
                        int nativeValue = AbstractZeroBase.DEFAULT_KIND;
                        IInterface existingInterface =
                                binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        // queryLocalInterface returns the in-process object when the binder lives
                        // in this process, so a proxy is only built for a remote binder.
                        if (existingInterface instanceof RemoteCallbackInterface) {
                            accountAccessor = (RemoteCallbackInterface) existingInterface;
                        } else {
                            accountAccessor = new AccountAccessorProxy(binder,
                                    "com.google.android.gms.common.internal.IAccountAccessor", 3);
                        }
                    }

                    Set scopes;
                    if (accountAccessor != null && (scopes = cCallback.scopes) != null) {
                        callbacks.mediaType = accountAccessor;
                        callbacks.formFields = scopes;
                        // The service is fetched now only if the connection already succeeded;
                        // otherwise the stored accessor and scopes are picked up when the
                        // connection result arrives with sign-in required.
                        if (callbacks.built) {
                            ((CommonCallbacks) callbacks.url).getRemoteService(accountAccessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        callbacks.notifySignInFailed(new ConnectionResult(4));
                    }
                } else {
                    cCallback.callbacks.notifySignInFailed(connectionResult);
                }
                cCallback.signInClient.disconnect();
                break;
            }
            // RuntimeExecutionException is unwrapped to its cause when that cause is an Exception,
            // other exceptions fail the result directly, and a null returned task fails it with
            // NullPointerException; otherwise this listener is attached to the returned task
            // through the direct executor.
            case 22: {
                ContinuationListener zpTask = (ContinuationListener) target;
                Task task;
                try {
                    task = ((ComponentHost) zpTask.owner).handleAppSetIdTask((Task) arg);
                } catch (RuntimeExecutionException wrappedException) {
                    if (wrappedException.getCause() instanceof Exception) {
                        ((IdRequest) zpTask.listener).setException((Exception) wrappedException.getCause());
                    } else {
                        ((IdRequest) zpTask.listener).setException(wrappedException);
                    }
                    return;
                } catch (Exception e) {
                    ((IdRequest) zpTask.listener).setException(e);
                    return;
                }
                if (task == null) {
                    zpTask.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }

                DispatchExecutor executor = DirectExecutors.DIRECT;
                IdRequest taskInstance = (IdRequest) task;
                taskInstance.listenerQueue.add(new ContinuationListener((Executor) executor, (SuccessListener) zpTask));
                // flushIfComplete after each add lets an already finished task notify the new
                // listener at once instead of never.
                taskInstance.flushIfComplete();
                task.b(executor, zpTask);
                taskInstance.listenerQueue.add(new ContinuationListener(executor, (CanceledListener) zpTask));
                taskInstance.flushIfComplete();
                break;
            }
            case 23: {
                ContinuationListener zp2 = (ContinuationListener) target;
                Object object = zp2.owner;
                // The listener is read and called under the owner's lock, so code that also locks
                // the owner cannot change it mid-call; a null listener is skipped.
                synchronized (object) {
                    CompleteListener completeListener = (CompleteListener) zp2.listener;
                    if (completeListener != null) {
                        completeListener.onComplete(((Task) arg));
                    }
                }
                break;
            }
            case 24: {
                ContinuationListener zp3 = (ContinuationListener) target;
                Object object2 = zp3.owner;
                synchronized (object2) {
                    FailureListener failureListener = (FailureListener) zp3.listener;
                    if (failureListener != null) {
                        Exception exc = ((Task) arg).c();
                        // A failed task must carry a non-null value from c(); checkNotNull
                        // enforces that before onFailure.
                        NullChecks.checkNotNull(exc);
                        failureListener.onFailure(exc);
                    }
                }
                break;
            }
            // Every kind not matched above passes the task's d() value to onSuccess under the
            // owner's lock.
            default: {
                ContinuationListener zp4 = (ContinuationListener) target;
                Object object3 = zp4.owner;
                synchronized (object3) {
                    SuccessListener successListener = (SuccessListener) zp4.listener;
                    if (successListener != null) {
                        successListener.onSuccess(((Task) arg).d());
                    }
                }
                break;
            }
        }
    }
}
