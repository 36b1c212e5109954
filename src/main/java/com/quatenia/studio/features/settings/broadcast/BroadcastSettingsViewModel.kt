package com.quatenia.studio.features.settings.broadcast

import androidx.lifecycle.ViewModel

/**
 * The broadcast settings screen's picks, kept until the commit action saves them: each is the
 * position picked in its dropdown, -1 while nothing was picked.
 */
class BroadcastSettingsViewModel : ViewModel() {
    var resolutionIndex = -1
    var fpsIndex = -1
    var bitrateIndex = -1
    var audioSourceIndex = -1
    var audioBitrateIndex = -1
}
