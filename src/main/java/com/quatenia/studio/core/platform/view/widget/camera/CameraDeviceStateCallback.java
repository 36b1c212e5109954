package com.quatenia.studio.core.platform.view.widget.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;

import com.quatenia.studio.CameraContinuation;
import com.quatenia.studio.Fo;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.ResultUtils;
import com.quatenia.studio.Uj;

/**
 * Turns camera open callbacks into one result for the continuation. While the open is still
 * pending, failures resume it with an error. Once it has resumed, failures go to errorCallback as
 * fatal errors.
 */
public final class CameraDeviceStateCallback extends CameraDevice.StateCallback {

    public final CameraContinuation continuation;
    public final String cameraId;
    /**
     * Must be a WidgetCamDevice$1$1 instance, or the cast in the failure paths throws
     * ClassCastException.
     */
    public final Uj errorCallback;

    public CameraDeviceStateCallback(final CameraContinuation continuation, final String cameraId, final Uj errorCallback) {
        this.continuation = continuation;
        this.cameraId = cameraId;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onClosed(final CameraDevice camera) {
        Fo.p(camera, "camera");
        super.onClosed(camera);
        Fo.p(("onClosed = " + camera), "text");
    }

    @Override
    public final void onDisconnected(final CameraDevice device) {
        Fo.p(device, "device");
        Fo.p("onDisconnected = " + device, "text");

        // Closed before reporting, so the device is released on both paths.
        device.close();
        // While the open request is still pending, fail it; otherwise report a fatal error
        if (continuation.isActive()) {
            continuation.resume(ResultUtils.wrapError(new IllegalAccessException(
                    MiscUtils.appendToString(new StringBuilder("Camera "), cameraId, " disconnected"))));
        } else {
            final RuntimeException throwable = new RuntimeException("Camera fatal disconnect");
            ((WidgetCamDevice$1$1) errorCallback).onFatalError(throwable);
        }
    }

    @Override
    public final void onError(final CameraDevice device, final int error) {
        Fo.p(device, "device");
        final String str = "onError = " + device + ", error = " + error;
        ResultUtils.log(str);

        // Closed first for the same reason as in onDisconnected.
        device.close();
        if (continuation.isActive()) {
            Exception exception;
            // Error code 2 is reported as CameraNotSupported. Every other code becomes a
            // CameraAccessException built from the same code.
            if (error == 2) {
                final String id = device.getId();
                Fo.o(id, "device.id");
                final String message = "Camera id(" + id + ") not supported";
                exception = new CameraNotSupported(message);
            } else {
                exception = new CameraAccessException(error);
            }

            continuation.resume(ResultUtils.wrapError(exception));
        } else {
            final String message2 = MiscUtils.concatIntString(error, "Camera fatal error: ");
            final RuntimeException exception2 = new RuntimeException(message2);
            ((WidgetCamDevice$1$1) errorCallback).onFatalError(exception2);
        }
    }

    @Override
    public final void onOpened(final CameraDevice device) {
        Fo.p(device, "device");
        // Only success path. The continuation receives the opened device itself, not a wrapped
        // result.
        continuation.resume(device);
    }

}
