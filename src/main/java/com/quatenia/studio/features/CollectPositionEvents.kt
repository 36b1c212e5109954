/*
 * Suspends while collecting the overlay control button's position events into a
 * MainUIHostPositionCollector holding this host and the given context.
 */
package com.quatenia.studio.features

import android.content.Context
import com.quatenia.studio.PositionEvents

internal suspend fun MainUIHost.collectPositionEvents(context: Context) {
    val positionEvents: PositionEvents = overlayControlButton.positionEvents
    positionEvents.collect(MainUIHostPositionCollector(this, context, 0))
}
