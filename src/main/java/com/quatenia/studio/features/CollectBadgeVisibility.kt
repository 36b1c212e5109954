/*
 * Suspends while collecting the app context's badgeVisibility flow into a SettingsCollector for
 * this host.
 */
package com.quatenia.studio.features

import com.quatenia.studio.SettingsCollector

internal suspend fun MainUIHost.collectBadgeVisibility() {
    appContextOf(this).badgeVisibility.collect(SettingsCollector(this, 3))
}
