/*
 * Suspends while collecting Navigator's states flow into a SettingsCollector for this host until
 * the flow completes.
 */
package com.quatenia.studio.features

import com.quatenia.studio.Navigator
import com.quatenia.studio.SettingsCollector

internal suspend fun MainUIHost.collectNavigationStates() {
    Navigator.states.collect(SettingsCollector(this, 2))
}
