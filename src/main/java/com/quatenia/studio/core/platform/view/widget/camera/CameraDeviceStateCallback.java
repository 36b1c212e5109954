/*
 * Turns Camera2's device callbacks for one open request into the result of a suspended coroutine.
 * onOpened resumes the continuation with the device. A disconnect or error that comes while the
 * continuation is still active resumes it with an exception instead. Once the request is no longer
 * active, the same events go to errorCallback as a RuntimeException. Both failure callbacks close
 * the device before reporting anything.
 */
package com.quatenia.studio.core.platform.view.widget.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;

import com.quatenia.studio.CameraLog;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class CameraDeviceStateCallback extends CameraDevice.StateCallback {

    /**
     * The coroutine waiting for the open call; onOpened resumes it on success, and the failure
     * callbacks resume it only while isActive is true.
     */
    public final CancellableContinuation<CameraDevice> continuation;
    public final String cameraId;
    /**
     * Receives disconnects and errors that arrive after the continuation is no longer active, so
     * failures after the open are not lost.
     */
    public final Function1<? super Throwable, Unit> errorCallback;

    public CameraDeviceStateCallback(final CancellableContinuation<CameraDevice> continuation, final String cameraId, final Function1<? super Throwable, Unit> errorCallback) {
        this.continuation = continuation;
        this.cameraId = cameraId;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onClosed(final CameraDevice camera) {
        Intrinsics.p(camera, "camera");
        super.onClosed(camera);
        CameraLog.log("onClosed = " + camera);
    }

    @Override
    public final void onDisconnected(final CameraDevice device) {
        Intrinsics.p(device, "device");
        CameraLog.log("onDisconnected = " + device);

        // The device is closed in both branches below, before the failure is reported.
        device.close();
        // While the open request is still pending, fail it; otherwise report a fatal error
        if (continuation.isActive()) {
            continuation.resumeWith(ResultKt.createFailure(new IllegalAccessException(
                    MiscUtils.concatTriple("Camera ", cameraId, " disconnected"))));
        } else {
            final RuntimeException throwable = new RuntimeException("Camera fatal disconnect");
            errorCallback.invoke(throwable);
        }
    }

    @Override
    public final void onError(final CameraDevice device, final int error) {
        Intrinsics.p(device, "device");
        final String str = "onError = " + device + ", error = " + error;
        CameraLog.log(str);

        device.close();
        if (continuation.isActive()) {
            Exception exception;
            // Only error code 2 becomes CameraNotSupported, with the device's own id in the
            // message; every other code is wrapped in CameraAccessException(error). Since
            // CameraNotSupported extends IllegalAccessException, a caller catching
            // IllegalAccessException gets both this case and a pending disconnect.
            if (error == 2) {
                final String id = device.getId();
                Intrinsics.checkNotNullExpressionValue(id, "device.id");
                final String message = "Camera id(" + id + ") not supported";
                exception = new CameraNotSupported(message);
            } else {
                exception = new CameraAccessException(error);
            }

            continuation.resumeWith(ResultKt.createFailure(exception));
        } else {
            // Late errors carry the numeric code in their message, so it still reaches
            // errorCallback.
            final String message2 = MiscUtils.concatIntString(error, "Camera fatal error: ");
            final RuntimeException exception2 = new RuntimeException(message2);
            errorCallback.invoke(exception2);
        }
    }

    @Override
    public final void onOpened(final CameraDevice device) {
        Intrinsics.p(device, "device");
        // Success path: the awaiting coroutine gets the opened device.
        continuation.resumeWith(device);
    }

}
