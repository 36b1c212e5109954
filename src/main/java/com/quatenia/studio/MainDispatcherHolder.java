/*
 * Builds the process-wide main-thread coroutine dispatcher once, when the class is first
 * initialized. It lists the available MainDispatcherFactory instances and keeps the one with the
 * highest load priority. It then wraps a Handler on the Android main Looper in the dispatcher. If
 * no factory is found or the main Looper is missing, class initialization fails with an
 * IllegalStateException.
 */
package com.quatenia.studio;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherHolder {
    public static final kotlinx.coroutines.android.a mainDispatcher;

    static {
        // Reading the field forces CoroutineProps to initialize.
        int ignored = CoroutineProps.value;
        String str = null;
        // A SecurityException when reading the property is swallowed and leaves str null.
        try {
            str = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException unused) {
        }
        if (str != null) {
            Boolean.parseBoolean(str);
        }
        Iterator it;
        try {
            it = Arrays.asList(new MainDispatcherFactory()).iterator();
        } catch (Throwable th) {
            // Any failure while building the factory list is rethrown as a
            // ServiceConfigurationError that keeps the original cause.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        Intrinsics.checkNotNullParameter(it, "<this>");
        Iterator it3 = kotlin.sequences.b.e(new IteratorSequence(new ServiceIterator(it, 1))).iterator();
        MainDispatcherFactory mainDispatcherFactory = null;
        // Picks the factory with the highest load priority.
        if (it3.hasNext()) {
            Object next = it3.next();
            if (it3.hasNext()) {
                int loadPriority = ((MainDispatcherFactory) next).loadPriority();
                do {
                    Object next2 = it3.next();
                    int loadPriority2 = ((MainDispatcherFactory) next2).loadPriority();
                    // The comparison is strict, so a tie keeps the earlier factory: priorities 2,
                    // 5, 5 select the first 5.
                    if (loadPriority < loadPriority2) {
                        next = next2;
                        loadPriority = loadPriority2;
                    }
                } while (it3.hasNext());
            }
            mainDispatcherFactory = (MainDispatcherFactory) next;
        }
        if (mainDispatcherFactory == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        kotlinx.coroutines.android.a dispatcher;
        try {
            mainDispatcherFactory.getClass();
            Looper mainLooper = Looper.getMainLooper();
            // The dispatcher cannot be built without a main Looper, so this fails early.
            if (mainLooper == null) {
                throw new IllegalStateException("The main looper is not available");
            }
            dispatcher = new kotlinx.coroutines.android.a(HandlerFactory.create(mainLooper));
        } catch (Throwable th3) {
            mainDispatcherFactory.getClass();
            throw th3;
        }
        // Assigned only after a dispatcher was built; every failure path above throws instead.
        mainDispatcher = dispatcher;
    }
}
