package com.quatenia.studio

import android.app.Activity
import android.app.Service
import android.content.Context
import android.media.projection.MediaProjectionManager
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import com.quatenia.studio.features.broadcast.MediaProjectionController
import com.quatenia.studio.features.common.model.Broadcast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import kotlin.coroutines.CoroutineContext

/**
 * The base of the broadcast services: a lifecycle owner whose events the service dispatches
 * (lifecycleDispatcher), injected from the app's Kodein container, with a main-thread scope that
 * ends with the service, and the service's Broadcaster, made in the subclass's onCreate.
 */
abstract class BaseService : Service(), LifecycleOwner, KodeinAware, CoroutineScope {

    override val kodein by closestKodein(this)

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    val lifecycleDispatcher = ServiceLifecycleDispatcher(this)

    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle

    lateinit var broadcaster: Broadcaster

    private val mediaProjectionController: MediaProjectionController by instance()

    /** Connects the broadcaster to the broadcast's RTMP address. */
    fun connect(broadcast: Broadcast) {
        broadcaster.updateOutputSize(broadcast.streamUri)
        broadcaster.connect()
    }

    /** Ends the broadcast because of reason. */
    fun stopBroadcast(reason: AbstractComponent) {
        Log.w("BaseService", "Broadcast stopped: $reason")
        broadcaster.streamStatus.stop()
        broadcaster.disconnect()
    }

    /**
     * Keeps the screen capture the user allowed in MediaProjectionController, where the overlay's
     * broadcast button takes it without asking again; a refusal is dropped.
     */
    fun startScreenCapture(result: ActivityResult) {
        val data = result.data ?: return
        if (result.resultCode != Activity.RESULT_OK) return
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        mediaProjectionController.setProjection(manager.getMediaProjection(result.resultCode, data))
    }

    override fun onDestroy() {
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        cancel()
        super.onDestroy()
    }
}
