/*
 * Collects streaming state values and updates the GStreamingController that it shares. Idle and
 * FatalError values are ignored. A disconnect cancels the heartbeat job, stops streaming and may
 * add minutes to the stored broadcast total. A start creates a fresh id, sends a start event
 * listing the widget types and starts a new heartbeat with that id. A live ErrorState with a
 * positive level stores the current time. statusCallback and externalPlatformStatus on the
 * controller are the state that these branches share.
 */
package com.quatenia.studio.core.component.service;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.da.studio_core.common.interactor.SendStartBroadcastEventUseCase;
import com.quatenia.studio.AbstractPlaceholder;
import com.quatenia.studio.CollectionUtils;
import com.quatenia.studio.Continuation;
import com.quatenia.studio.DisconnectedState;
import com.quatenia.studio.EditableWidget;
import com.quatenia.studio.ErrorState;
import com.quatenia.studio.FatalError;
import com.quatenia.studio.FlowCollector;
import com.quatenia.studio.IdleState;
import com.quatenia.studio.Job;
import com.quatenia.studio.KProperty;
import com.quatenia.studio.Preferences;
import com.quatenia.studio.SessionStore;
import com.quatenia.studio.StartBroadcastEvent;
import com.quatenia.studio.StartedState;
import com.quatenia.studio.Unit;
import com.quatenia.studio.Utils;
import com.gitlab.aldato.libgstreaming.ExternalStatusType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public final class StreamingEventHandler implements FlowCollector {
    public final GStreamingController controller;

    public StreamingEventHandler(GStreamingController controller) {
        this.controller = controller;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        AbstractPlaceholder abstractPlaceholder = (AbstractPlaceholder) obj;
        if (!(abstractPlaceholder instanceof IdleState)) {
            boolean isDisconnected = abstractPlaceholder instanceof DisconnectedState;
            GStreamingController gStreamingController = this.controller;
            if (isDisconnected) {
                KProperty[] delegates = GStreamingController.delegates;
                Job job = gStreamingController.statusCallback;
                if (job != null) {
                    // The heartbeat job is cancelled and cleared before streaming stops, so no
                    // heartbeat runs for a stopped stream.
                    job.cancel(null);
                }
                gStreamingController.statusCallback = null;
                gStreamingController.streaming.stop(gStreamingController.micConfig);
                long duration = ((DisconnectedState) abstractPlaceholder).durationMs;
                // A zero or negative duration skips all accounting.
                if (duration > 0) {
                    // Converts milliseconds to minutes: 300000 ms gives 300 s and then 5.0
                    // minutes.
                    float f = (duration / 1000.0f) / 60;
                    Preferences preferences = gStreamingController.preferences;
                    Utils.checkNotNullParameter(preferences, "preferences");
                    // Only broadcasts of four minutes or more add to the total broadcast time.
                    if (f >= 4) {
                        EncryptedSharedPreferences securePrefs = ((SessionStore) preferences).securePrefs;
                        long previousTotal = securePrefs.getLong("rate_total_time", 0L);
                        double d = f;
                        if (Double.isNaN(d)) {
                            throw new IllegalArgumentException("Cannot round NaN value.");
                        }
                        // Math.round rounds to the nearest whole minute: 4.6 minutes becomes 5, so
                        // a stored total of 12 becomes 17.
                        long round = Math.round(d) + previousTotal;
                        SharedPreferences.Editor editor = securePrefs.edit();
                        editor.putLong("rate_total_time", round);
                        // apply() writes the new total asynchronously.
                        editor.apply();
                        Log.d("RateController", "broadcast time total = " + round + " mins");
                    }
                }
            } else if (!(abstractPlaceholder instanceof FatalError)) {
                if (Utils.areEqual(abstractPlaceholder, StartedState.INSTANCE)) {
                    // Each start gets a new random id, which serves as both the event id and the
                    // heartbeat id.
                    gStreamingController.externalPlatformStatus =
                            UUID.randomUUID().toString();
                    SendStartBroadcastEventUseCase sendStartBroadcastEventUseCase =
                            (SendStartBroadcastEventUseCase) gStreamingController.sendStartBroadcastEventUseCase.getValue();
                    String eventId = gStreamingController.externalPlatformStatus;
                    // The controller's widget list goes through C0, and each resulting widget is
                    // mapped to the simple class name of its meta type object.
                    ArrayList widgets = kotlin.collections.c.C0(
                            (ArrayList) gStreamingController.streaming.widgetHolder.widgets);
                    // Sets the initial capacity of the names list from the widget count, with 10
                    // as the fallback size.
                    int size = CollectionUtils.collectionSizeOrDefault(widgets, 10);
                    ArrayList names = new ArrayList(size);
                    Iterator it = widgets.iterator();
                    while (it.hasNext()) {
                        names.add(
                                ((EditableWidget) it.next()).getWidgetMeta().type.getClass()
                                        .getSimpleName());
                    }
                    sendStartBroadcastEventUseCase.execute(new StartBroadcastEvent(eventId, names));
                    String heartbeatId = gStreamingController.externalPlatformStatus;
                    // Any previous heartbeat is cancelled before the new one is launched, so
                    // repeated start states leave at most one heartbeat job from this handler.
                    Job job = gStreamingController.statusCallback;
                    if (job != null) {
                        job.cancel(null);
                    }
                    gStreamingController.statusCallback = null;
                    // The controller itself is passed as the coroutine scope, and the launched job
                    // is kept so that a later disconnect or start can cancel it.
                    gStreamingController.statusCallback =
                            kotlinx.coroutines.a.c(gStreamingController, null, new GStreamingController$startHeartbeat$1(
                                            gStreamingController, heartbeatId, null), 3);
                } else if (abstractPlaceholder instanceof ErrorState) {
                    ErrorState errorState = (ErrorState) abstractPlaceholder;
                    // Only an error with a level above zero while the external status is Live
                    // records last_valid_broadcast_ts. A level of 0 or any other status changes
                    // nothing.
                    if (errorState.level > 0.0f &&
                        errorState.status == ExternalStatusType.Live) {
                        Preferences preferences2 = gStreamingController.preferences;
                        long currentTimeMillis = System.currentTimeMillis();
                        SharedPreferences.Editor editor = ((SessionStore) preferences2).securePrefs.edit();
                        editor.putLong("last_valid_broadcast_ts", currentTimeMillis);
                        editor.apply();
                    }
                }
            }
        }
        // Every value, handled or ignored, completes with Unit.
        return Unit.INSTANCE;
    }
}
