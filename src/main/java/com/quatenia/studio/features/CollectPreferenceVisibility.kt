/*
 * Applies the stored floating-button preference to the overlay control button, then suspends while
 * collecting the session store's authFlow into a SettingsCollector.
 */
package com.quatenia.studio.features

import com.quatenia.studio.SessionStore
import com.quatenia.studio.SettingsCollector

internal suspend fun MainUIHost.collectPreferenceVisibility() {
    // An unset key yields true, so the button's preference state starts enabled.
    val isScreencastFloatingButtonEnabled = (sessionStoreOf(this) as SessionStore).securePrefs.getBoolean("is_screencast_floating_button_enabled_2", true)
    overlayControlButton.setPrefStateVisibility(isScreencastFloatingButtonEnabled)
    (sessionStoreOf(this) as SessionStore).authFlow.collect(SettingsCollector(this, 4))
}
