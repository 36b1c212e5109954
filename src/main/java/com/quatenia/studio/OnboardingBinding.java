/*
 * View binding for an onboarding screen that holds its root ConstraintLayout, an action button, a
 * scrolling page indicator and a ViewPager2. getRoot returns the ConstraintLayout, and all four
 * fields are final, so the binding keeps the same views for its whole life.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class OnboardingBinding implements ViewBinding {
    public final Button actionButton;
    public final ScrollingPagerIndicator pagerIndicator;
    public final ConstraintLayout rootLayout;
    public final ViewPager2 viewPager;

    public OnboardingBinding(ConstraintLayout constraintLayout, Button button, ScrollingPagerIndicator scrollingPagerIndicator, ViewPager2 viewPager2) {
        this.rootLayout = constraintLayout;
        this.actionButton = button;
        this.pagerIndicator = scrollingPagerIndicator;
        this.viewPager = viewPager2;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
