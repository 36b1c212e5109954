/*
 * Base class for the app's SQLite database. Subclasses supply the open helper, the invalidation
 * tracker and the DAO. This class adds main-thread and transaction checks, plus the step that ends
 * a transaction and triggers an invalidation refresh. openHelper and transactionExecutor are
 * assigned from outside after construction, and they must be set before any method that uses them
 * is called.
 */
package com.quatenia.studio.core;

import android.os.Looper;

import com.quatenia.studio.DatabaseCompanion;
import com.quatenia.studio.DelegatingOpenHelper;
import com.quatenia.studio.DispatchExecutor;
import com.quatenia.studio.InvalidationTracker;
import com.quatenia.studio.OpenHelper;
import com.quatenia.studio.OpenHelperConfig;
import com.quatenia.studio.SqliteDatabase;
import com.quatenia.studio.StreamWidgetDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AppDatabase {
    public OpenHelper openHelper;
    public DispatchExecutor transactionExecutor;
    public volatile SqliteDatabase writableDb;
    public static final DatabaseCompanion Companion = new DatabaseCompanion();
    public static final Object lock = new Object();
    public static volatile AppDatabase instance = null;
    public final InvalidationTracker invalidationTracker;
    public final HashMap typeConverters;
    public final HashMap autoMigrationSpecs;
    public final ReentrantReadWriteLock transactionLock = new ReentrantReadWriteLock();
    /**
     * Per-thread marker that assertNotSuspendingTransaction reads.
     */
    public final ThreadLocal transactionThread = new ThreadLocal();

    /**
     * createInvalidationTracker runs here, before subclass field initializers, so implementations
     * must not depend on their own fields.
     */
    public AppDatabase() {
        Collections.synchronizedMap(new HashMap());
        this.invalidationTracker = createInvalidationTracker();
        this.typeConverters = new HashMap();
        this.autoMigrationSpecs = new HashMap();
    }

    /**
     * Walks a chain of DelegatingOpenHelper wrappers until it finds a helper of type cls. For a
     * wrapper around a matching helper, the second call returns the inner helper. A chain that
     * ends in a helper that neither matches nor delegates gives null.
     */
    public static Object findDelegate(Class cls, OpenHelper openHelper) {
        if (cls.isInstance(openHelper)) {
            return openHelper;
        }
        if (openHelper instanceof DelegatingOpenHelper) {
            return findDelegate(cls, ((DelegatingOpenHelper) openHelper).getDelegate());
        }
        return null;
    }

    public final void assertNotMainThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /**
     * Throws only when this thread has a transactionThread value but the writable database reports
     * no open transaction. Calling it also obtains the writable database through openHelper.
     */
    public final void assertNotSuspendingTransaction() {
        if (this.openHelper.getWritableDatabase().inTransaction()) {
            return;
        }
        if (this.transactionThread.get() == null) {
            return;
        }
        throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.");
    }

    public abstract InvalidationTracker createInvalidationTracker();

    public abstract OpenHelper createOpenHelper(OpenHelperConfig openHelperConfig);

    public List getAutoMigrations() {
        return Collections.emptyList();
    }

    public abstract StreamWidgetDao getDao();

    public Set getRequiredConverters() {
        return Collections.emptySet();
    }

    public Map getTypeConverters() {
        return Collections.emptyMap();
    }

    /**
     * Ends the current transaction first, and returns early while an outer transaction is still
     * open. Otherwise the compare-and-set on pendingRefresh lets only one caller post
     * refreshRunnable to the transaction executor until the flag returns to false.
     */
    public final void refreshInvalidation() {
        this.openHelper.getWritableDatabase().endTransaction();
        if (this.openHelper.getWritableDatabase().inTransaction()) {
            return;
        }
        InvalidationTracker invalidationTracker = this.invalidationTracker;
        if (invalidationTracker.pendingRefresh.compareAndSet(false, true)) {
            invalidationTracker.database.transactionExecutor.execute(invalidationTracker.refreshRunnable);
        }
    }
}
