package com.quatenia.studio.features.auth.da;

import android.content.Context;
import android.util.Log;

import com.da.core_auth.ChatAuthResult;
import com.da.core_auth.DaUserAuthResult;
import com.da.core_auth.DaUserCancelled;
import com.da.core_data.usecases.utils.Failure;
import com.da.studio_core.common.interactor.LaunchEventUseCase;
import com.quatenia.studio.AlertDialogBuilder;
import com.quatenia.studio.AlertDialogParams;
import com.quatenia.studio.AppUtils;
import com.quatenia.studio.AuthDialogClickListener;
import com.quatenia.studio.BroadcastDraft;
import com.quatenia.studio.CancelDeclineListener;
import com.quatenia.studio.CompletionListener;
import com.quatenia.studio.Continuation;
import com.quatenia.studio.EmptyBase;
import com.quatenia.studio.FlowCollector;
import com.quatenia.studio.HostActivity;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.PlayCoreLogger;
import com.quatenia.studio.Preferences;
import com.quatenia.studio.PreferencesImpl;
import com.quatenia.studio.R;
import com.quatenia.studio.ReviewErrorCodes;
import com.quatenia.studio.ReviewRequestListener;
import com.quatenia.studio.ReviewRunnable;
import com.quatenia.studio.ReviewServiceClient;
import com.quatenia.studio.ReviewTask;
import com.quatenia.studio.ServiceConnectionManager;
import com.quatenia.studio.TaskSource;
import com.quatenia.studio.Unit;
import com.google.android.gms.common.api.Status;
import com.google.android.play.core.review.ReviewException;

import games.my.mrgs.MRGSUsers;

import java.util.HashMap;
import java.util.Locale;

/**
 * Collects auth results for DaAuthFragment. On success it may request an in-app review before
 * continuing; on failure it shows a blocking dialog.
 */
public final class DaAuthResultHandler implements FlowCollector {
    public final DaAuthFragment fragment;

    public DaAuthResultHandler(DaAuthFragment daAuthFragment) {
        this.fragment = daAuthFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        EmptyBase emptyBase = (EmptyBase) obj;
        // A chat result is only logged here; nothing else happens.
        if (emptyBase instanceof ChatAuthResult) {
            Log.e("DaAuthFragment", "ChatAuthResult has come to DaAuthFragment! Why? It shouldn't be happened!");
        } else if (emptyBase instanceof DaUserAuthResult) {
            DaUserAuthResult daUserAuthResult = (DaUserAuthResult) emptyBase;
            BroadcastDraft broadcastDraft = daUserAuthResult.daUser;
            // A null user means the request failed. The texts depend on whether the failure is
            // DaUserNotAuthentificated.
            if (broadcastDraft == null) {
                boolean notAuthenticated = daUserAuthResult.throwable instanceof Failure.DaUserNotAuthentificated;
                int messageId = notAuthenticated ? R.string.da_user_401_message : R.string.da_user_request_failed;
                int buttonId = notAuthenticated ? R.string.da_user_auth_again : R.string.repeat;
                DaAuthFragment daAuthFragment = this.fragment;
                Context context = daAuthFragment.requireContext();
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                ((AlertDialogParams) builder.params).cancelable = false;
                builder.setMessage(messageId);
                builder.setPositiveButton(buttonId, new AuthDialogClickListener(notAuthenticated, daAuthFragment));
                builder.setNegativeButton(R.string.logout, new CancelDeclineListener(daAuthFragment, 2));
                builder.create().show();
            } else {
                // Success path. It fires the launch event, sets the MRGS user id from the user's
                // id, then goes on to the review gate.
                DaAuthFragment daAuthFragment2 = this.fragment;
                ((LaunchEventUseCase) daAuthFragment2.launchEventUseCase.getValue()).execute();
                MRGSUsers.getInstance().setUserId(String.valueOf(broadcastDraft.id));
                Preferences preferences = (Preferences) daAuthFragment2.preferences.getValue();
                HostActivity activity = daAuthFragment2.requireActivity();
                DaAuthFragment$onViewCreated$1$1$3 onReviewDone = new DaAuthFragment$onViewCreated$1$1$3(daAuthFragment2);
                Intrinsics.checkNotNullParameter(preferences, "preferences");
                // With reviews disabled, the continuation runs at once.
                if (AppUtils.reviewDisabled) {
                    onReviewDone.invoke();
                } else {
                    PreferencesImpl preferencesImpl = (PreferencesImpl) preferences;
                    // Both keys default to 0 when absent. A fresh install therefore has a total
                    // below 40 and skips the review, while a missing next_rate_time never blocks.
                    // Example: a total of 45 with next_rate_time 0 requests a review.
                    if (preferencesImpl.sharedPreferences.getLong("rate_total_time", 0L) >= 40
                            && System.currentTimeMillis() >= preferencesImpl.sharedPreferences.getLong("next_rate_time", 0L)) {
                        Context applicationContext = activity.getApplicationContext();
                        // Falls back to the activity when there is no application context.
                        Context context = applicationContext == null ? activity : applicationContext;
                        Object[] logArgs = new Object[1];
                        ReviewServiceClient client = new ReviewServiceClient(context);
                        com.google.android.play.core.review.b manager = new com.google.android.play.core.review.b(client);
                        ReviewServiceClient managerClient = manager.a;
                        PlayCoreLogger logger = ReviewServiceClient.logger;
                        logArgs[0] = managerClient.packageName;
                        logger.info("requestInAppReview (%s)", logArgs);
                        ReviewTask task;
                        // Without a connection, the task is created already failed with code -1.
                        // The same completion listener below is still attached to it.
                        if (managerClient.connection == null) {
                            // No usable Play Store: fail the review request right away
                            Object[] noArgs = new Object[0];
                            // 6 is Log.ERROR, so this is logged only when that level is loggable
                            // for the PlayCore tag.
                            if (Log.isLoggable("PlayCore", 6)) {
                                Log.e("PlayCore",
                                        PlayCoreLogger.format(logger.tag, "Play Store app is either not installed or not the official version",
                                        noArgs));
                            }
                            Locale locale = Locale.getDefault();
                            Integer code = -1;
                            HashMap messages = ReviewErrorCodes.messages;
                            Integer key = -1;
                            // Produces "Review Error(-1): " followed by a description only when -1
                            // is present in the messages map; otherwise the suffix is empty.
                            String message = String.format(locale, "Review Error(%d): %s", code,
                                    !messages.containsKey(key) ? ""
                                    : (String) messages.get(key)
                                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                                    + (String) ReviewErrorCodes.names.get(key) + ")");
                            Status status = new Status(-1, message, null, null);
                            ReviewException e = new ReviewException(status);
                            task = new ReviewTask();
                            task.setException(e);
                        } else {
                            TaskSource source = new TaskSource();
                            ServiceConnectionManager connection = managerClient.connection;
                            ReviewRunnable requestRunnable = new ReviewRunnable(managerClient, source, source, 0);
                            // The source is added to pendingSources under the lock before any work
                            // is posted, so it is tracked before the request can run.
                            synchronized (connection.lock) {
                                connection.pendingSources.add(source);
                                source.task.addOnCompleteListener(new CompletionListener(26, connection, source));
                            }
                            synchronized (connection.lock) {
                                // The counter is incremented on every request. An earlier nonzero
                                // count only produces the debug log, which is at Log.DEBUG (3).
                                if (connection.connectionCount.getAndIncrement() > 0) {
                                    PlayCoreLogger connectionLogger = connection.logger;
                                    Object[] noArgs = new Object[0];
                                    if (Log.isLoggable("PlayCore", 3)) {
                                        Log.d("PlayCore", PlayCoreLogger.format(connectionLogger.tag, "Already connected to the service.", noArgs));
                                    }
                                }
                            }
                            ReviewRunnable bindRunnable = new ReviewRunnable(connection, source, requestRunnable, 1);
                            // The bind and request work runs later on the connection's handler,
                            // not inline, so the task returned below may still be pending.
                            connection.handler().post(bindRunnable);
                            task = source.task;
                        }
                        Intrinsics.checkNotNullExpressionValue(task, "manager.requestReviewFlow()");
                        // Attached on both the failed and the pending path, so every review
                        // request finishes through this listener.
                        task.addOnCompleteListener(new ReviewRequestListener(preferences, activity, manager, onReviewDone));
                    } else {
                        // The gate was not met, so the flow continues without a review.
                        onReviewDone.invoke();
                    }
                }
            }
        } else {
            boolean cancelled = emptyBase instanceof DaUserCancelled;
        }
        // Every branch, including result types that match none of the checks, completes with Unit.
        return Unit.INSTANCE;
    }
}
