/*
 * Collects authentication results for DaAuthFragment. A ChatAuthResult is only logged. A
 * DaUserAuthResult without a user shows a blocking dialog to retry or log out. One with a user
 * records the launch event, sets the user id for MRGSUsers, then either asks for an in-app review
 * or goes straight to the permission request through the fragment's ServiceLauncher. Every other
 * result is ignored, and emit always returns Unit without suspending.
 */
package com.quatenia.studio.features.auth.da;

import android.content.Context;
import android.util.Log;

import com.da.core_auth.ChatAuthResult;
import com.da.core_auth.DaUserAuthResult;
import com.da.core_auth.DaUserCancelled;
import com.da.core_data.usecases.utils.Failure;
import com.da.core_entities.models.DaUserEntity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import com.quatenia.studio.AppUtils;
import com.quatenia.studio.AuthDialogClickListener;
import com.quatenia.studio.EmptyBase3;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.Preferences;
import com.quatenia.studio.PreferencesImpl;
import com.quatenia.studio.R;
import com.quatenia.studio.ReviewRequestListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import games.my.mrgs.MRGSUsers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.FlowCollector;

public final class DaAuthResultHandler implements FlowCollector<EmptyBase3> {
    public final DaAuthFragment fragment;

    public DaAuthResultHandler(DaAuthFragment daAuthFragment) {
        this.fragment = daAuthFragment;
    }

    @Override
    public final Object emit(EmptyBase3 obj, Continuation<? super Unit> continuation) {
        EmptyBase3 emptyBase = obj;
        if (emptyBase instanceof ChatAuthResult) {
            Log.e("DaAuthFragment", "ChatAuthResult has come to DaAuthFragment! Why? It shouldn't be happened!");
        } else if (emptyBase instanceof DaUserAuthResult) {
            DaUserAuthResult daUserAuthResult = (DaUserAuthResult) emptyBase;
            DaUserEntity broadcastDraft = daUserAuthResult.daUser;
            if (broadcastDraft == null) {
                // Only a DaUserNotAuthentificated failure counts as not authenticated; any other
                // throwable, null included, selects the request-failed message and the repeat
                // button.
                boolean notAuthenticated = daUserAuthResult.throwable instanceof Failure.DaUserNotAuthentificated;
                int messageId = notAuthenticated ? R.string.da_user_401_message : R.string.da_user_request_failed;
                int buttonId = notAuthenticated ? R.string.da_user_auth_again : R.string.repeat;
                DaAuthFragment daAuthFragment = this.fragment;
                Context context = daAuthFragment.requireContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Because the dialog is not cancelable, it can only be left through one of its two
                // buttons.
                builder.setCancelable(false);
                builder.setMessage(messageId);
                // The positive listener receives the same flag that chose the message and the
                // button label.
                builder.setPositiveButton(buttonId, new AuthDialogClickListener(notAuthenticated, daAuthFragment));
                builder.setNegativeButton(R.string.logout, (dialog, which) -> daAuthFragment.getAuthController().logout());
                builder.create().show();
            } else {
                DaAuthFragment daAuthFragment2 = this.fragment;
                daAuthFragment2.getLaunchEventUseCase().run();
                // The numeric user id is passed to MRGSUsers as its decimal string.
                MRGSUsers.getInstance().setUserId(String.valueOf(broadcastDraft.getId()));
                Preferences preferences = daAuthFragment2.getPreferences();
                FragmentActivity activity = daAuthFragment2.requireActivity();
                // Wraps the permission request so it follows the review step; it is handed to
                // ReviewRequestListener or called directly below.
                Function0<Unit> onReviewDone = () -> {
                    daAuthFragment2.serviceLauncher.requestPermissions();
                    return Unit.INSTANCE;
                };
                Intrinsics.checkNotNullParameter(preferences, "preferences");
                PreferencesImpl preferencesImpl = (PreferencesImpl) preferences;
                    // Both keys default to 0, so with neither key stored the first check fails and
                    // the review is skipped. With rate_total_time at 40 and next_rate_time already
                    // passed in current epoch milliseconds, the review flow is requested.
                    if (preferencesImpl.getSharedPreferences().getLong("rate_total_time", 0L) >= 40
                            && System.currentTimeMillis() >= preferencesImpl.getSharedPreferences().getLong("next_rate_time", 0L)) {
                        Context applicationContext = activity.getApplicationContext();
                        // Falls back to the activity itself when it has no application context.
                        Context context = applicationContext == null ? activity : applicationContext;
                        ReviewManager manager = ReviewManagerFactory.create(context);
                        Task<ReviewInfo> task = manager.requestReviewFlow();
                        Intrinsics.checkNotNullExpressionValue(task, "manager.requestReviewFlow()");
                        // Every review request, failed or not, finishes through this listener.
                        task.addOnCompleteListener(new ReviewRequestListener(preferences, activity, manager, onReviewDone));
                    } else {
                        // Without a review, the permission request runs at once.
                        onReviewDone.invoke();
                    }
            }
        } else {
            boolean cancelled = emptyBase instanceof DaUserCancelled;
        }
        return Unit.INSTANCE;
    }
}
