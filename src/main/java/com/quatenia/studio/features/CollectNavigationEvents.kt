/*
 * Suspends while collecting Navigator's events flow into a SettingsCollector for this host until
 * the flow completes.
 */
package com.quatenia.studio.features

import com.quatenia.studio.Navigator
import com.quatenia.studio.SettingsCollector

internal suspend fun MainUIHost.collectNavigationEvents() {
    Navigator.events.collect(SettingsCollector(this, 1))
}
