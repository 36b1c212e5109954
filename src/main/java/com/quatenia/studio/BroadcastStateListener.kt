package com.quatenia.studio

import android.graphics.Point
import android.net.Uri
import android.view.View
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.common.model.Broadcast
import com.quatenia.studio.features.common.model.WidgetInfo
import kotlinx.coroutines.flow.Flow

/**
 * What the camera broadcast screen's panels ask of the screen: the stream (start, stop, status,
 * microphone, camera), the widgets drawn over the picture, permissions and pictures picked by the
 * user, and the screen's window (orientation, keep-on).
 */
interface BroadcastStateListener {
    val realDisplaySize: Point

    /** When the running stream started (ms since the epoch); 0 while none runs. */
    val elapsedTime: Long

    /** The stream's statuses while the service is bound, else null. */
    fun getStreamStatus(): Flow<AbstractPlaceholder>?

    fun getOrientation(): Orientation

    fun requestBroadcastMode(mode: BroadcastMode)

    fun startBroadcast(
        broadcast: Broadcast,
        widgetGroups: List<String>,
        onStarted: () -> Unit,
        onFailed: (AbstractComponent) -> Unit
    )

    fun stopBroadcast(onStopped: (broadcastTime: Long) -> Unit)

    fun isMicMuted(): Boolean

    fun getMicIconRes(muted: Boolean): Int

    fun setMicMuted(muted: Boolean, broadcastButton: View)

    fun requestPermissions(permissions: Array<String>, onGranted: () -> Unit)

    fun toggleCamera()

    fun setKeepScreenOn(keepScreenOn: Boolean)

    fun addWidget(config: WidgetInfo)

    fun updateWidget(config: WidgetInfo)

    fun removeWidget(config: WidgetInfo)

    fun updateOrientation()

    fun getPicture(mimeType: String, onResult: (result: Uri) -> Unit)
}
