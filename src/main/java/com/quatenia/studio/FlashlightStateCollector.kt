package com.quatenia.studio

import android.graphics.drawable.Drawable
import android.view.MenuItem
import com.quatenia.studio.core.platform.view.widget.camera.TorchState
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the flashlight menu item's icon in step with the camera's torch. Does nothing when the
 * menu has no flashlight item.
 */
class FlashlightStateCollector(
    private val container: BroadcastUiContainer,
    private val item: MenuItem?,
    private val offIcon: Drawable,
    private val onIcon: Drawable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val menuItem = item ?: return
        container.cameraController.torchState.collect { state ->
            menuItem.icon = if (state == TorchState.On) onIcon else offIcon
        }
    }
}
