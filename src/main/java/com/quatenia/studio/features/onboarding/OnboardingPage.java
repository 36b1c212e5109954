/*
 * Onboarding pages in pager order, each storing a position equal to its ordinal, 0 for WELCOME up
 * to 5 for ALLOW_PERMISSIONS; fromPosition hands the reverse lookup to OnboardingPageCompanion.
 */
package com.quatenia.studio.features.onboarding;

import com.quatenia.studio.OnboardingPageCompanion;

public enum OnboardingPage {
    WELCOME(0),
    WIDGET_EDITOR(1),
    BROADCAST_CHAT(2),
    TELL_EVERYONE(3),
    CAST_SCREEN(4),
    ALLOW_PERMISSIONS(5);

    public static final OnboardingPageCompanion Companion = new OnboardingPageCompanion();
    private final int position;

    OnboardingPage(int i) {
        this.position = i;
    }

    /** The page at the given pager position; throws NoSuchElementException past the last page. */
    public static OnboardingPage fromPosition(int position) {
        return Companion.fromPosition(position);
    }

    public final int getPosition() {
        return this.position;
    }
}
