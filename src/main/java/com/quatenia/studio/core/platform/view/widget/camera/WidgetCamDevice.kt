/*
 * Opens one camera2 device on a coroutine from the given scope, then rebuilds the capture session
 * every time the widget publishes a non-empty surface state. The device, the session, the current
 * outputs, the preview flag and the torch flag are shared between that coroutine and the public
 * calls, and updateRequest reads all of them to send the repeating request. Errors go to the
 * widget on the main thread, and a null error clears the one shown before. release first waits for
 * the open attempt to finish, then cancels the collection and closes the device.
 */
package com.quatenia.studio.core.platform.view.widget.camera

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.util.Log

import com.quatenia.studio.CameraLog
import com.quatenia.studio.CameraSessionCallback

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class WidgetCamDevice(
    private val scope: CoroutineScope,
    private val cameraManager: CameraManager,
    private val camId: String,
    private val enabled: Boolean,
    private val baseCamera2Widget: BaseCamera2Widget,
    private val useStabilization: Boolean,
    private val onSetupDone: suspend () -> Unit,
) {
    /**
     * Starts Idle and becomes Init once the open attempt ends, whether it worked or not; release
     * waits on this change.
     */
    private val stateFlow = MutableStateFlow(State.Idle)
    private var job: Job? = null
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private val streamingOutputs = mutableListOf<OutputConfiguration>()
    /**
     * Picks TEMPLATE_PREVIEW over TEMPLATE_RECORD in updateRequest.
     */
    private var preview = false
    private var failed = false
    /**
     * Last torch state that was applied without error, sent again when the session is rebuilt so
     * the torch stays on when the surfaces change.
     */
    private var torch = false

    init {
        job = scope.launch {
            //detect hardware camera level
            val hardwareLevel: Int? = try {
                val level = cameraManager.getCameraCharacteristics(camId)
                    .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                Log.d("CamController", "Camera hardware level: $level for camId: $camId")
                level
            } catch (e: Throwable) {
                Log.d("CamController", "Can't get hardware level for camId: $camId")
                null
            }

            // Handed to the device state callback to report errors after opening; it is a plain
            // function, so the widget is notified from a newly launched coroutine.
            val throwableReference: (Throwable) -> Unit = {
                CameraLog.log("Camera fatal error: $it", true)
                failed = true
                scope.launch {
                    notifyError(it)
                }
            }
            try {
                // Suspends until the callback resumes with the opened device or with an error.
                cameraDevice = suspendCancellableCoroutine {
                    val deviceStateCallback =
                        CameraDeviceStateCallback(it, camId, throwableReference)
                    cameraManager.openCamera(camId, deviceStateCallback, null)
                }
                notifyError(null)
            } catch (e: Throwable) {
                CameraLog.log("Can't open camera: $e", true)
                failed = true
                notifyError(e)
            } finally {
                // Runs after both success and failure, so onSetupDone is called and release can go
                // on.
                stateFlow.value = State.Init
                baseCamera2Widget.isEnabled = enabled
                onSetupDone()
            }

            // This collection runs until the job is cancelled; an empty surface list is ignored,
            // which keeps the current session.
            baseCamera2Widget.surfaceState2.collect { surfaceState ->
                if (surfaceState.surfaces.isEmpty()) return@collect
                try {
                    // Create outputs
                    val outputs = mutableListOf<OutputConfiguration>()

                    // LEGACY devices get one output per valid surface; other devices share a
                    // single SurfaceTexture-sized output across all surfaces.
                    if (hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY){
                        preview = true
                        surfaceState.surfaces.filter { it.isValid }.forEach {
                            outputs.add(OutputConfiguration(it))
                        }
                    } else {
                        // For example, 1280x720 gives min 720, so preview is used; 1920x1080 gives
                        // min 1080, so the record template is used.
                        preview =
                            min(surfaceState.size.width, surfaceState.size.height) <= 720
                        OutputConfiguration(
                            surfaceState.size,
                            SurfaceTexture::class.java
                        ).apply {
                            enableSurfaceSharing()
                            surfaceState.surfaces.filter { it.isValid }.forEach {
                                addSurface(it)
                            }
                        }.also { outputs.add(it) }
                    }

                    // If opening failed, the device is null and no session is built.
                    val h = cameraDevice ?: return@collect

                    // Stops the old session's repeating request and in-flight captures before it
                    // is replaced.
                    captureSession?.stopRepeating()
                    captureSession?.abortCaptures()
                    // Suspends until CameraSessionCallback resumes with the configured session.
                    captureSession = suspendCoroutine {
                        h.createCaptureSessionByOutputConfigurations(
                            outputs,
                            CameraSessionCallback(it, h),
                            null,
                        )
                    }
                    // The outputs are replaced only once the new session exists, so updateRequest
                    // targets surfaces that belong to it.
                    streamingOutputs.clear()
                    streamingOutputs.addAll(outputs)
                    updateRequest(torch)
                    notifyError(null)
                } catch (e: Throwable) {
                    failed = true
                    CameraLog.log("Can't setup opened camera: $e", true)
                    notifyError(e)
                }
            }
        }
    }

    /**
     * Switches to Dispatchers.Main before updating the widget; null clears the error.
     */
    private suspend fun notifyError(throwable: Throwable?) {
        withContext(Dispatchers.Main) {
            baseCamera2Widget.updateError(throwable)
        }
    }

    suspend fun release() {
        CameraLog.log("release called", false)
        // Waits until the open attempt has left Idle, so the device is not closed while it is
        // still being opened.
        stateFlow.first { it != State.Idle }
        job?.cancel()
        cameraDevice?.close()
        stateFlow.value = State.Released
    }

    /**
     * Returns false when no session exists yet; the torch flag is stored only after the request is
     * sent.
     */
    suspend fun setTorch(enabled: Boolean): Boolean {
        return try {
            if (captureSession == null) return false
            updateRequest(enabled)
            torch = enabled
            true
        } catch (t: Throwable) {
            CameraLog.log("Can't change torch: $t", true)
            false
        }
    }

    // Resends the repeating request for the current outputs with the given torch state
    private suspend fun updateRequest(enabled: Boolean) {
        val session = captureSession ?: return
        // A session exists only after the device opened, so the device is non-null here.
        val device = cameraDevice!!
        val outputs = streamingOutputs
        val stabilization = useStabilization
        // Copies the fields into locals before building the request.
        val preview = preview
        suspendCoroutine<Unit?> { continuation ->
            if (!outputs.any { it.surfaces.isNotEmpty() }) {
                continuation.resume(null)
            } else {
                val builder = device.createCaptureRequest(
                    if (preview) CameraDevice.TEMPLATE_PREVIEW else CameraDevice.TEMPLATE_RECORD
                ).apply {
                    outputs.forEach { output ->
                        output.surfaces.forEach { addTarget(it) }
                    }
                }
                builder.set(
                    CaptureRequest.FLASH_MODE,
                    if (enabled) CameraMetadata.FLASH_MODE_TORCH else CameraMetadata.FLASH_MODE_OFF
                )
                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON)
                // Both stabilization modes are forced off only when stabilization is not wanted;
                // otherwise the template's defaults stay.
                if (!stabilization) {
                    builder.set(
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                        CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF
                    )
                    builder.set(
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF
                    )
                }
                session.setRepeatingRequest(builder.build(), null, null)
                continuation.resume(null)
            }
        }
    }

    /**
     * Idle before the open attempt, Init after it, Released after release.
     */
    enum class State {
        Idle,
        Init,
        Released,
    }
}
