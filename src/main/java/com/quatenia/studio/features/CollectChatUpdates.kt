/*
 * Suspends while collecting the chat aggregator repository's updates, passing each to a
 * CallbackDispatcher bound to the given context.
 */
package com.quatenia.studio.features

import android.content.Context
import com.quatenia.studio.CallbackDispatcher

internal suspend fun MainUIHost.collectChatUpdates(context: Context) {
    chatAggregatorRepositoryOf(this).updates.collect(CallbackDispatcher(context, 11))
}
