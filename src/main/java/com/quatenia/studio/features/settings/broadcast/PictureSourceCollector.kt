/*
 * Collects the picture controller's events into a CallbackDispatcher built with the dialog,
 * suspending while it collects.
 */
package com.quatenia.studio.features.settings.broadcast

import com.quatenia.studio.CallbackDispatcher

class PictureSourceCollector(private val dialog: AppSettingsDialog) {
    suspend fun collect() {
        dialog.pictureController.value.events.collect(CallbackDispatcher(dialog, 0))
    }
}
