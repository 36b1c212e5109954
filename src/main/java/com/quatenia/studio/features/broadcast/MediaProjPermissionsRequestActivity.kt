/*
 * Requests screen-capture permission: on first creation it launches the system capture-consent
 * intent from MediaProjectionManager through the Activity Result API. The answer goes to
 * ProjectionPermissionCallback, which is given this activity, and the activity exposes
 * MediaProjectionController.
 */
package com.quatenia.studio.features.broadcast

import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.quatenia.studio.BaseActivity
import org.kodein.di.AnyKodeinContext
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

class MediaProjPermissionsRequestActivity : BaseActivity(), KodeinAware {

    companion object

    val mediaProjectionController: MediaProjectionController by instance()
    private val mediaProjectionManager: MediaProjectionManager by instance()

    override val kodein by closestKodein()
    override val kodeinContext: KodeinContext<*> get() = AnyKodeinContext
    override val kodeinTrigger: KodeinTrigger? get() = null

    /**
     * Registered in a field initializer, before the activity starts, as the Activity Result API
     * requires.
     */
    private val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ProjectionPermissionCallback(this))

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        // Launched only on first creation; after a recreation the registered launcher still
        // receives the pending result, so launching again would ask twice.
        if (savedInstanceBundle == null) {
            val intent = mediaProjectionManager.createScreenCaptureIntent()
            permissionLauncher.launch(intent)
        }
    }
}
