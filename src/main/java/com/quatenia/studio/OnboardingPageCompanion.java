/*
 * Finds an onboarding page by its pager position, checking the pages in the order they are
 * declared.
 */
package com.quatenia.studio;

import com.quatenia.studio.features.onboarding.OnboardingPage;

import java.util.NoSuchElementException;

/**
 * OnboardingPage's companion: finds a page by its pager position.
 */
public final class OnboardingPageCompanion {
    public final OnboardingPage fromPosition(int position) {
        for (OnboardingPage page : OnboardingPage.values()) {
            if (page.getPosition() == position) {
                return page;
            }
        }
        // A position that no page has, such as one past the last page, throws instead of returning
        // null.
        throw new NoSuchElementException("No onboarding page at position " + position);
    }
}
