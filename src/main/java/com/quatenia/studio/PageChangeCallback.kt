package com.quatenia.studio

import androidx.viewpager2.widget.ViewPager2
import com.quatenia.studio.features.onboarding.OnboardingContainerFragment
import com.quatenia.studio.features.onboarding.OnboardingPage

/**
 * Keeps the onboarding screen's button in step with the page the user swiped to.
 */
class PageChangeCallback(
    private val fragment: OnboardingContainerFragment,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        fragment.showPage(OnboardingPage.fromPosition(position))
    }
}
