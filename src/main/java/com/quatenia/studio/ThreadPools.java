/*
 * Provides a lazily created fixed-size worker pool and a helper for posting work to the main
 * thread. execute builds the pool on first use, with one core thread per available processor and a
 * bounded queue of 50 tasks. A task is handed to the pool only while the queue has room; otherwise
 * it is logged and dropped. If building the pool fails, the error is logged and that task is not
 * run.
 */
package com.quatenia.studio;

import android.os.Handler;
import android.os.Looper;

import games.my.mrgs.MRGSLog;

import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {
    public static ThreadPoolExecutor executor;

    public static ExecutorService singleExecutor;

    // Read before a retry sleeps, which makes sure the pool class is set up first.
    public static volatile int state;

    public static final int NUM_CORES = Runtime.getRuntime().availableProcessors();
    public static final int MAX_POOL_SIZE = NUM_CORES;
    private static final int TIMEOUT_SEC = 5;
    private static final int BLOCKING_QUEUE_CAPACITY = 50;

    public static void postToMainThread(Runnable infoRunnable) {
        // A new Handler is created on each call and bound to the main looper, so the runnable runs
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(infoRunnable);
    }

    public static void execute(Runnable runnable) {
        if (executor == null) {
            try {
                // Core and maximum sizes are both the processor count, so the pool never grows
                // beyond that number; extra tasks wait in the queue.
                executor = new ThreadPoolExecutor(
                        NUM_CORES,
                        MAX_POOL_SIZE,
                        TIMEOUT_SEC,
                        TimeUnit.SECONDS,
                        new ArrayBlockingQueue<>(BLOCKING_QUEUE_CAPACITY)
                );
            } catch (Throwable e) {
                MRGSLog.error("[ThreadPool] Thread pool Init failed", e);
                MRGSLog.error("[ThreadPool] Thread pool blocking queue is full. Something went wrong...");
                // Returns without running the task, and executor stays null, so the next call
                // tries to build the pool again.
                return;
            }
        }

        // Only add and execute new tasks while the queue still has room
        if (executor.getQueue().remainingCapacity() > 0) {
            executor.execute(runnable);

            final Locale logsLocale = Locale.ENGLISH;
            MRGSLog.d(String.format(
                    logsLocale,
                    "[ThreadPool] Current size: %d. Active threads count: %d. Blocking queue remaining capacity: %d",
                    executor.getPoolSize(),
                    executor.getActiveCount(),
                    executor.getQueue().remainingCapacity()
            ));
        } else {
            // A task that finds the queue full is not queued or retried; it is lost after this log
            // line.
            MRGSLog.error("[ThreadPool] Thread pool blocking queue is full. Something went wrong...");
        }
    }

    static {
        new Handler(Looper.getMainLooper());
        executor = null;
        singleExecutor = null;
    }
}
