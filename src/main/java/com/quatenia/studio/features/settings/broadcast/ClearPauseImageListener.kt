/*
 * Clears the pause image. It hides the clicked view and stores the text "null" under
 * pause_image_uri in secure preferences. It then shows the placeholder and empties the preview.
 */
package com.quatenia.studio.features.settings.broadcast

import android.view.View
import androidx.core.content.edit
import com.quatenia.studio.SessionStore

class ClearPauseImageListener(private val dialog: AppSettingsDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        view.visibility = View.INVISIBLE
        (dialog.preferences as SessionStore).securePrefs.edit {
            putString(
                "pause_image_uri", "null"
            )
        }

        dialog.binding.pauseImagePlaceholder.visibility = View.VISIBLE
        dialog.binding.pauseImagePreview.setImageBitmap(null)
    }
}
