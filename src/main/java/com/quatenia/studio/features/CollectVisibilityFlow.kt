/*
 * Suspends while collecting VisibilityFlow changes into the collector type also used for position
 * events, with this context.
 */
package com.quatenia.studio.features

import android.content.Context
import com.quatenia.studio.VisibilityFlow

internal suspend fun MainUIHost.collectVisibilityFlow(context: Context) {
    VisibilityFlow.changes.collect(MainUIHostPositionCollector(this, context, 1))
}
