/*
 * Asks the system document picker for one image: createIntent builds an openable-document request
 * limited to PNG and JPEG types, and parseResult turns the returned result into the picked content
 * Uri, or null when no data came back.
 */
package com.quatenia.studio.features.broadcast

import android.content.Intent
import androidx.activity.result.ActivityResult
import com.quatenia.studio.GetPictureController
import org.kodein.di.erased.instance

class GetPictureRequestActivity : ExternalRequestActivity() {

	companion object {}

	override val externalActivityController: GetPictureController by instance()

	override fun createIntent(): Intent {
		return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
			addCategory(Intent.CATEGORY_OPENABLE)
			type = "image/*"
			flags = flags + Intent.FLAG_GRANT_READ_URI_PERMISSION
			val mimeTypes = arrayOf("image/png", "image/jpeg", "image/jpg")
			putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toList().toTypedArray())
		}
	}

	override fun parseResult(activityResult: ActivityResult): Any? {
		return activityResult.data?.data
	}
}
