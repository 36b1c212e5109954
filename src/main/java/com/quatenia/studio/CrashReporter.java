package com.quatenia.studio;

import games.my.mrgs.MRGSIntegrationCheckResult;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGServiceParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what the MRGS integration check reports: the start-up state of the service and the
 * problems found on the way.
 */
public final class CrashReporter {
    private static volatile CrashReporter instance;

    public volatile boolean checked;
    public volatile boolean repeatedInit;
    public volatile boolean initStarted;
    public volatile boolean initialized;
    public volatile String packageName;
    // Set once a request of the service got an OK answer from the server.
    public volatile boolean sessionStarted;
    public final List<String> problems = new ArrayList<>();

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Records a problem found in the named part of the integration.
     */
    public void report(String source, String message) {
        synchronized (this.problems) {
            this.problems.add(source + ": " + message);
        }
        MRGSLog.d("MRGS integration problem in " + source + ": " + message);
    }

    /**
     * Records a problem found while the named part was set up.
     */
    public void log(String source, String message) {
        report(source, message);
    }

    /**
     * Registered parts of the service, by the type they are looked up with.
     */
    private static final java.util.Map<Class<?>, Object> components = new java.util.HashMap<>();

    public static void register(Class<?> type, Object component) {
        synchronized (components) {
            components.put(type, component);
        }
    }

    /**
     * The part registered for the type, or null.
     */
    public static Object get(Class<?> type) {
        synchronized (components) {
            return components.get(type);
        }
    }

    /**
     * The part registered for the type; a missing one is an integration error.
     */
    public static Object requireDependency(Class<?> type) {
        Object component = get(type);
        if (component == null) {
            getInstance().report(type.getSimpleName(), "dependency is missing");
        }
        return component;
    }

    /**
     * FAILED with every recorded problem, or SUCCESS when the service started once and nothing
     * was recorded.
     */
    public IntegrationCheckResult buildResult(MRGServiceParams params) {
        StringBuilder message = new StringBuilder("MRGService integration check for ").append(params.getAppId());
        boolean failed = false;
        if (!this.initialized) {
            message.append("\n- MRGService wasn't initialised");
            failed = true;
        }
        if (this.repeatedInit) {
            message.append("\n- MRGService initialization method was called more than once");
            failed = true;
        }
        synchronized (this.problems) {
            for (String problem : this.problems) {
                message.append("\n- ").append(problem);
                failed = true;
            }
        }
        MRGSIntegrationCheckResult.Status status = failed
                ? MRGSIntegrationCheckResult.Status.FAILED
                : MRGSIntegrationCheckResult.Status.SUCCESS;
        return new IntegrationCheckResult(status, message.toString());
    }
}
