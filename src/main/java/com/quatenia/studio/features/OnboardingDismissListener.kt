/*
 * View callback that dismisses the onboarding overlay. It clears the host's shown flag, removes
 * the overlay's view from the host, and turns the overlay control button and the host's children
 * visible again.
 */
package com.quatenia.studio.features

import android.view.View
import com.quatenia.studio.OnboardingOverlay

internal class OnboardingDismissListener(
    private val host: MainUIHost,
    private val onboarding: OnboardingOverlay
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        host.isOnboardingShown = false
        host.removeView(onboarding.view)
        host.overlayControlButton.setOnOverlayVisibility(true)
        host.setChildrenVisible(true)
    }
}
