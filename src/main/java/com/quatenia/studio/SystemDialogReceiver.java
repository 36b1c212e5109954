/*
 * Listens for the system close-dialogs broadcast and hides the owner's overlay when the reason is
 * the home key or recent apps, unless onboarding is showing.
 */
package com.quatenia.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatenia.studio.features.BroadcastOverlayHost;

public final class SystemDialogReceiver extends BroadcastReceiver {
    public final BroadcastOverlayHost owner;
    public final String homeKeyReason;
    public final String recentAppsReason;
    public final String reasonKey;

    /**
     * The extra key and the two reason strings are fixed here and compared by equals in onReceive.
     */
    public SystemDialogReceiver(BroadcastOverlayHost owner) {
        this.owner = owner;
        this.reasonKey = "reason";
        this.recentAppsReason = "recentapps";
        this.homeKeyReason = "homekey";
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        if (Intrinsics.areEqual(action, "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra(this.reasonKey);
            // A missing reason extra or visible onboarding leaves the overlay alone. Any reason
            // other than the two stored strings is ignored as well, and both matching reasons lead
            // to the same hideOverlay call.
            if (reason != null && !this.owner.isOnboardingShown()) {

                if (reason.equals(this.homeKeyReason)) {
                    this.owner.hideOverlay();
                } else if (reason.equals(this.recentAppsReason)) {
                    this.owner.hideOverlay();
                }
            }
        }
    }
}
