/*
 * Collects metrics in a shared list and turns the whole list into one Metrics request. enqueue
 * adds to the list from any thread. processQueue runs on the lazily made single instance: it
 * copies each entry's values into an MRGSMap, clears the list, and sends only when something was
 * copied.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Queues MRGS metrics on one background thread and sends the queue as one request.
 */
public final class TaskExecutor {
    /**
     * Volatile, so that a thread passing the unlocked check in getInstance sees a fully built
     * instance.
     */
    private static volatile TaskExecutor instance;

    public final ExecutorService executorService = Executors.newSingleThreadExecutor();
    public final List<JsonMap> queue = new ArrayList<>();

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                // The second check keeps two threads that both passed the first one from building
                // two executors.
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void enqueue(JsonMap metric) {
        synchronized (this.queue) {
            this.queue.add(metric);
        }
    }

    /**
     * Sends every queued metric in one request and empties the queue.
     */
    public static void processQueue() {
        TaskExecutor executor = getInstance();
        MRGSList metrics = new MRGSList();
        // Copying and clearing under one lock means a metric added meanwhile is sent now or kept
        // for the next round, never lost.
        synchronized (executor.queue) {
            for (JsonMap metric : executor.queue) {
                metrics.add(new MRGSMap(metric.values));
            }
            executor.queue.clear();
        }
        if (metrics.isEmpty()) {
            return;
        }
        MRGSLog.d("[METRICS] sending " + metrics.size() + " metrics");
        // Three queued metrics go out as {"GET": {"action": "Metrics"}, "POST": {"metrics": [m1,
        // m2, m3]}}.
        RequestSender.send(new MRGSMap("GET", new MRGSMap("action", "Metrics")).addObject("POST", new MRGSMap("metrics", metrics)));
    }
}
