/*
 * Handles an activity start for the MRGS service: the activity moves to the front of the service's
 * activity stack and is counted, and when no activity was counted before, a session begins. A
 * session start resets the foreground and background timers, may renew the session id, resets the
 * daily session counter on a new day, works out first launch from the stored registration time,
 * and then notifies the device dictionary, lifecycle modules and SessionStartTask. A repeated
 * start of the activity already at the front is only logged. activitiesCount, shared with the
 * service, decides whether a session starts.
 */
package com.quatenia.studio;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.MRGSLifecycleModule;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The MRGS service's listener for activity starts (the kind 17 role of MultiRoleHandler): keeps
 * the service's activity stack and starts a session on the first activity.
 */
public final class ActivityStartListener {
    public final MrgsService service;

    public ActivityStartListener(MrgsService service) {
        this.service = service;
    }
    public void onActivityStarted(Activity activity) {
        MrgsService service = this.service;
        service.getClass();
        // The shared lifecycle state is marked started even when the repeated start below is
        // ignored.
        LifecycleState.getInstance().started = true;
        MRGSLog.d("MRGService.onStart() called for: ".concat(activity.getClass().getName()));
        LinkedList activities = (LinkedList) service.activityTracker.target;
        int size = activities.size();
        boolean z = false;
        Activity previousActivity;
        // An empty stack leaves no previous activity, so the repeat check cannot match.
        if (size == 0) {
            previousActivity = null;
        } else {
            previousActivity = (Activity) activities.get(0);
        }
        // The front of the stack is the latest start; starting it again with no other start
        // between would count it twice.
        if (previousActivity != null && previousActivity.equals(activity)) {
            MRGSLog.vp("MRGService.onStart() trying to call onStart for previous Activity");
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            LinkedList activityStack = (LinkedList) service.activityTracker.target;
            // Removing before re-adding keeps each activity in the stack once and moves it to the
            // front, e.g. stack [B, A] with A starting becomes [A, B].
            activityStack.remove(activity);
            activityStack.add(0, activity);
            // A count of zero means no activity was started before, so this is the only place a
            // session begins.
            if (service.activitiesCount == 0) {
                MRGSLog.d("App is starting");
                service.starting = true;
                ForegroundTimer.running = false;
                ForegroundTimer.startTime = 0L;
                BackgroundTimer.running = false;
                BackgroundTimer.startTime = 0L;
                // lastStartTime is set inside the condition below, so it is stamped on every
                // session start whether or not the id is renewed.
                SessionInfo session = (SessionInfo) CryptoUtils.getSession();
                // A new session id is generated once at least 300 units have passed since the stored stop time
                if ((session.lastStartTime = CryptoUtils.nowSeconds()) - session.lastStopTime >= 300) {
                    Context appContext = MRGService.getAppContext();
                    if (appContext != null) {
                        String androidId;
                        // Falls back from Secure to System settings, then to an empty string if
                        // both throw, so the id can still be built.
                        try {
                            androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
                        } catch (Exception exception) {
                            try {
                                androidId = Settings.System.getString(appContext.getContentResolver(), "android_id");
                            } catch (Exception exception2) {
                                exception2.printStackTrace();
                                androidId = "";
                            }
                        }
                        UUID uuid = UUID.randomUUID();
                        byte[] leastBytes = CryptoUtils.toBytes(uuid.getLeastSignificantBits());
                        byte[] mostBytes = CryptoUtils.toBytes(uuid.getMostSignificantBits());
                        String least = new String(leastBytes, Charset.forName("UTF-8"));
                        String most = new String(mostBytes, Charset.forName("UTF-8"));
                        // The hashed text joins the UUID halves, the current seconds and the
                        // android id, so two sessions started in the same second still differ
                        // through the UUID.
                        session.sessionId = CryptoUtils.hash(MiscUtils.newBuilderWith(least).append(CryptoUtils.nowSeconds()).append(most).append(androidId).toString());
                        MRGSLog.d("generateNewSessionId: " + session.sessionId);
                    }
                }
                // On a new day the today session counter goes back to 0 and the stored day moves
                // on.
                if (CryptoUtils.readNumber("currentDayKey") != CryptoUtils.currentDay()) {
                    CryptoUtils.writeNumber(0, "todaySessionKey");
                    CryptoUtils.writeNumber(CryptoUtils.currentDay(), "currentDayKey");
                }
                String applicationJson = CryptoUtils.getString("MRGServiceApplication", null);
                // Stays -1 when reading the registration time throws NullPointerException, e.g.
                // when the key is absent; a stored value in seconds becomes milliseconds.
                long registerTime = -1L;
                try {
                    registerTime = ((Integer) SessionInfo.parseJson(applicationJson).get("applicationRegisterTime")).intValue() * 1000L;
                } catch (NullPointerException exception) {
                }
                // Any register time not above zero counts as first launch, so the -1 left by a
                // missing value gives true.
                boolean firstLaunch = registerTime <= 0L ? true : z;
                RunAppCallback sendCallback = new RunAppCallback(session, firstLaunch);
                MRGSDevice.getInstance().getSendDictionary(sendCallback);
                // Null entries in the module list are skipped.
                for (MRGSLifecycleModule module : (ArrayList<MRGSLifecycleModule>) service.lifecycleModules.modules) {
                    if (module != null) {
                        module.onSessionStart();
                    }
                }
                ThreadPools.execute(new SessionStartTask(session));
            }
            for (MRGSLifecycleModule module : (ArrayList<MRGSLifecycleModule>) service.lifecycleModules.modules) {
            }
            // Raised only after the zero check above, so only the first counted activity starts a
            // session.
            service.activitiesCount++;
            MRGSLog.d("MRGService.onStart() activitiesCount: " + service.activitiesCount);
            MRGSLog.d("[TIMING] MRGS.onStart() took " + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                    + " ms");
        }
    }
}
