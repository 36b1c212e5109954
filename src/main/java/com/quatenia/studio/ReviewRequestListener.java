package com.quatenia.studio;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Ends the in-app review request that may follow a sign-in (DaAuthResultHandler): with a review
 * info the review flow is shown and the next prompt postponed; either way onDone runs once the
 * review is over or could not be had.
 */
public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    /**
     * How long the next review prompt waits after one was shown.
     */
    private static final long RATE_POSTPONE_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private final Preferences preferences;
    private final Activity activity;
    private final ReviewManager manager;
    private final Function0<Unit> onDone;

    public ReviewRequestListener(Preferences preferences, Activity activity, ReviewManager manager, Function0<Unit> onDone) {
        this.preferences = preferences;
        this.activity = activity;
        this.manager = manager;
        this.onDone = onDone;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (!task.isSuccessful()) {
            onDone.invoke();
            return;
        }
        manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(flow -> {
            // next_rate_time is what the review gates compare with the current time.
            ((PreferencesImpl) preferences).getSharedPreferences().edit()
                    .putLong("next_rate_time", System.currentTimeMillis() + RATE_POSTPONE_MILLIS)
                    .apply();
            onDone.invoke();
        });
    }
}
