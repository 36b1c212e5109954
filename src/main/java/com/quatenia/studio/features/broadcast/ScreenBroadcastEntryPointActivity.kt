/*
 * Opens the system document picker for the get-picture action, filtered by the mime_type extra. It
 * then passes the chosen document's URI to ScreenBroadcastService as the picture_uri string extra,
 * under the picture-URI action.
 */
package com.quatenia.studio.features.broadcast

import android.content.Intent
import android.os.Bundle
import com.quatenia.studio.ComponentActivity
import com.quatenia.studio.OpenDocumentContract
import com.quatenia.studio.features.broadcast.screen.ScreenBroadcastService

class ScreenBroadcastEntryPointActivity : ComponentActivity() {
    private val resultLauncher = registerForActivityResult(OpenDocumentContract()) { result ->
        result.data?.let { resultIntent ->
            val uri = resultIntent.data!!
            this.startService(Intent(this, ScreenBroadcastService::class.java).apply {
                action = "com.quatenia.studio.ACTION_PICTURE_URI"
                putExtras(Bundle().apply {
                    putString("picture_uri", uri.toString())
                })
            })
        }
        // Reached whether or not a document was picked, so a cancelled picker still closes the
        // task.
        finishAndRemoveTask()
    }

    @Suppress("KotlinConstantConditions")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity already has its picker open.
        if (savedInstanceState == null) when (intent.action) {
            "com.quatenia.studio.ACTION_GET_PICTURE" -> resultLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                // The mime_type extra is required; without it this line throws.
                this.type = intent.extras!!.getString("mime_type")!!
            }, null)
        }
    }

    companion object
}
