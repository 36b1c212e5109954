/*
 * Suspends while collecting the streaming controller's settings flow into a SettingsCollector for
 * this host.
 */
package com.quatenia.studio.features

import com.quatenia.studio.SettingsCollector

internal suspend fun MainUIHost.collectSettingsZero() {
    streamingControllerOf(this).settings.collect(SettingsCollector(this, 0))
}
