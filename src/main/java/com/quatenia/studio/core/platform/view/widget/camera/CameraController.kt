package com.quatenia.studio.core.platform.view.widget.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.HandlerThread
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CameraController(
    context: Context,
    private val preferences: Preferences
) {
    companion object {
        const val BACK_CAMERA_KEY = 1
        const val FRONT_CAMERA_KEY = 0
    }
    /**
     * All camera work runs on one dedicated handler thread, one coroutine at a time; SupervisorJob
     * keeps the scope alive when a launched job fails.
     */
    private val cameraScope = CoroutineScope(
        SupervisorJob() + Handler(
            HandlerThread("CameraThread").apply {
                start()
            }.looper
        ).asCoroutineDispatcher()
    )
    private val cameraManager =
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * Filled in init with the back camera id, if any, then the front one; reversing it swaps their
     * order.
     */
    val frontCameraIds = mutableListOf<String>()
    private val cameraIdsByFacing = mutableMapOf<Int, String>()
    private var torchEnabled = false
    val torchState = MutableStateFlow(TorchState.Off)
    val cameraViews = mutableListOf<BaseCamera2Widget>()
    private val attachedViews = mutableListOf<BaseCamera2Widget>()
    private var setupJob: Job? = null

    init {
        val cameras = cameraManager.cameraIdList
            .map { it to cameraManager.getCameraCharacteristics(it) }
        // Only the first camera of each facing is kept.
        cameras
            .find { it.second.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK }
            ?.let {
                frontCameraIds += it.first
                cameraIdsByFacing[BACK_CAMERA_KEY] = it.first
            }
        cameras
            .find { it.second.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT }
            ?.let {
                frontCameraIds += it.first
                cameraIdsByFacing[FRONT_CAMERA_KEY] = it.first
            }
    }

    fun setTorch(enabled: Boolean) {
        cameraScope.launch {
            torchEnabled = enabled
            // The torch is switched on every camera id that has a flash unit. If setTorchMode
            // throws, torchState keeps its previous value.
            cameraManager.cameraIdList.filter {
                cameraManager.getCameraCharacteristics(it)
                    .get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            }.forEach { cameraId: String ->
                cameraManager.setTorchMode(cameraId, enabled)
            }
            torchState.value = if (enabled) TorchState.On else TorchState.Off
        }
    }

    fun setupCamerasInternal(widgets: List<BaseCamera2Widget>) {
        // Cancels the previous setup so only the most recent widget list is set up.
        setupJob?.cancel()
        setupJob = cameraScope.launch {
            // The cameras of the previous list are closed before they are opened again.
            releaseDevices()
            attachedViews.clear()
            attachedViews.addAll(widgets)
            val backCameraId = cameraIdsByFacing[BACK_CAMERA_KEY]
            // The same setting as the broadcast settings' stabilization switch.
            val useStabilization =
                (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_cams_stab_enabled", true)
            // Each widget shows the camera at its place in the order: the first one the current
            // camera, a second one the other camera.
            widgets.forEachIndexed { index, widget ->
                val cameraId = frontCameraIds.getOrNull(index) ?: return@forEachIndexed
                devices += WidgetCamDevice(
                    cameraScope,
                    cameraManager,
                    cameraId,
                    cameraId == backCameraId,
                    widget,
                    useStabilization,
                ) {
                    // Only the back camera has a torch; the first camera decides what the
                    // flashlight button offers.
                    if (index == 0) {
                        torchState.value = when {
                            cameraId != backCameraId -> TorchState.Disabled
                            torchEnabled -> TorchState.On
                            else -> TorchState.Off
                        }
                    }
                }
            }
        }
    }

    /** Opened cameras, one per widget of the last setup. */
    private val devices = mutableListOf<WidgetCamDevice>()

    private suspend fun releaseDevices() {
        devices.forEach { it.release() }
        devices.clear()
    }

    /** Sets the cameras up again for the attached widgets. */
    fun start() {
        setupCamerasInternal(cameraViews.toList())
    }

    /** Swaps the two cameras between the widgets. */
    fun toggle() {
        frontCameraIds.reverse()
        setupCamerasInternal(cameraViews.toList())
    }

    /** Puts cameraId first in the order, so the first widget shows it. */
    fun switchTo(cameraId: String) {
        if (frontCameraIds.remove(cameraId)) frontCameraIds.add(0, cameraId)
        setupCamerasInternal(cameraViews.toList())
    }

    /** Closes every opened camera; start() opens them again. */
    fun release() {
        setupJob?.cancel()
        setupJob = cameraScope.launch {
            releaseDevices()
        }
    }
}
