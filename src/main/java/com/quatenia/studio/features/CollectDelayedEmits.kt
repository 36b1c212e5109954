/*
 * Suspends while collecting the delayed emit flow into a DelayedEmitCollector tied to this host.
 */
package com.quatenia.studio.features

internal suspend fun MainUIHost.collectDelayedEmits() {
    delayedEmitSourceOf(this).delayedEmits.collect(DelayedEmitCollector(this))
}
