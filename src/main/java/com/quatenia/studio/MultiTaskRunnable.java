/*
 * Runs one of four deferred tasks chosen by kind, with target, firstArg and secondArg cast
 * differently per task. The tasks are an AppsFlyer SDK call with a context and intent, delivery of
 * an API response or failure to a callback, and loading emoji font metadata on a given executor.
 * Any kind other than 0 to 2 runs the font task.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.Intent;

import com.appsflyer.internal.AFa1aSDK;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public final class MultiTaskRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    public MultiTaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.firstArg = obj2;
        this.secondArg = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AFa1aSDK this$0 = (AFa1aSDK) this.target;
                Context context = (Context) this.firstArg;
                Intent intent = (Intent) this.secondArg;
                AFa1aSDK.a(this$0, context, intent);
                return;
            case 1:
                ExecutorCall call = (ExecutorCall) ((ExecutorCallback) this.target).call;
                // Kind 1: a response for a call that was already canceled reaches the callback as
                // an IOException "Canceled" failure, not as a response.
                if (call.delegate.isCanceled()) {
                    ((ApiCallback) this.firstArg).onFailure(call, new IOException("Canceled"));
                    return;
                }
                ((ApiCallback) this.firstArg).onResponse(call, (ApiResponse) this.secondArg);
                return;
            case 2:
                ExecutorCall call2 = (ExecutorCall) ((ExecutorCallback) this.target).call;
                ((ApiCallback) this.firstArg).onFailure(call2, (Throwable) this.secondArg);
                return;
            default:
                AppContext this$02 = (AppContext) this.target;
                NullChecks ready = (NullChecks) this.firstArg;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.secondArg;
                this$02.getClass();
                try {
                    ViewModelBase config = StringUtils.createFontConfig(this$02.context);
                    // A null config is thrown as a RuntimeException, so the catch below reports it
                    // through ready.onFailed like any other failure.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader diSchemeProvider = (FontMetadataLoader) (StateOwner) config.metadataLoader;
                    // The loader's executor is assigned under its lock, before load() is called.
                    synchronized (diSchemeProvider.lock) {
                        diSchemeProvider.loadingExecutor = executor;
                    }
                    ((StateOwner) config.metadataLoader).load(new MetadataLoadCallback(ready, executor));
                    break;
                } catch (Throwable th) {
                    // On any failure, including a null config, ready is told and the executor is
                    // shut down.
                    ready.onFailed(th);
                    executor.shutdown();
                    break;
                }
        }
    }
}
