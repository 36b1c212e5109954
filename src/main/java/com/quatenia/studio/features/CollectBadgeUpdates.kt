/*
 * Creates a hidden badge for the chip group, zeroes its count, fills it with the secondary
 * background color and sets its four offsets. It then attaches the badge and suspends while
 * collecting badge updates into a collector that holds it. Each value is written to both
 * overriding and current state so the two agree.
 */
package com.quatenia.studio.features

import android.content.res.ColorStateList
import com.quatenia.studio.BadgeDrawable
import com.quatenia.studio.BadgeUpdateCollector
import com.quatenia.studio.Preconditions
import com.quatenia.studio.R

internal suspend fun MainUIHost.collectBadgeUpdates() {
    val tabLayout = binding.chipGroup
    val context = tabLayout.context
    val badgedDrawable = BadgeDrawable(context, null)
    // Reset the badge number to 0 and refresh its bounds when it changes
    val number = maxOf(0, 0)
    val badgeState = badgedDrawable.badgeState
    val currentState = badgeState.currentState
    // Skipped when the count is already zero, so remeasuring and redrawing happen only on a real
    // change.
    if (currentState.h != number) {
        badgeState.overridingState.h = number
        currentState.h = number
        // Marks the text width stale so the following bounds update remeasures the number.
        badgedDrawable.textDrawableHelper.textWidthDirty = true
        badgedDrawable.updateCenterAndBounds()
        badgedDrawable.invalidateSelf()
    }
    badgedDrawable.setVisible(false)
    val color = context.getColor(R.color.colorSecondBackground)
    badgeState.overridingState.e = color
    currentState.e = color
    val backgroundColor = ColorStateList.valueOf(badgeState.currentState.e)
    val shapeDrawable = badgedDrawable.shapeDrawable
    // Reference comparison: the fill is replaced and redrawn unless the shape already holds this
    // exact list instance.
    if (shapeDrawable.drawableState.fillColor !== backgroundColor) {
        shapeDrawable.setFillColor(backgroundColor)
        badgedDrawable.invalidateSelf()
    }
    // Badge offsets: 15 px for p/r, 25 px for q/s
    val overridingState = badgeState.overridingState
    overridingState.p = 15
    currentState.p = 15
    badgedDrawable.updateCenterAndBounds()
    overridingState.r = 15
    currentState.r = 15
    badgedDrawable.updateCenterAndBounds()
    overridingState.q = 25
    currentState.q = 25
    badgedDrawable.updateCenterAndBounds()
    overridingState.s = 25
    currentState.s = 25
    badgedDrawable.updateCenterAndBounds()
    // Attached only after count, color and offsets are final.
    Preconditions.attachBadgeDrawable(badgedDrawable, tabLayout)
    userActivityController2Of(this).badgeUpdates.collect(
        BadgeUpdateCollector(this, badgedDrawable, 1)
    )
}
