/*
 * Turns a camera capture session's configuration callbacks into the result of a suspended
 * coroutine. On success the continuation resumes with the configured session; on failure it
 * resumes with an exception naming the camera id. The awaiting code therefore either receives the
 * session or throws.
 */
package com.quatenia.studio;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class CameraSessionCallback extends CameraCaptureSession.StateCallback {
    public final Continuation<CameraCaptureSession> callback;
    public final CameraDevice cameraDevice;

    public CameraSessionCallback(Continuation<CameraCaptureSession> cancellableContinuation, CameraDevice device) {
        this.callback = cancellableContinuation;
        this.cameraDevice = device;
    }

    @Override
    public final void onClosed(CameraCaptureSession cameraCaptureSession) {
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "session");
        String str = "capture session closed = " + cameraCaptureSession;
        Intrinsics.checkNotNullParameter(str, "text");
        super.onClosed(cameraCaptureSession);
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "session");
        CameraLog.log("capture session onConfigureFailed");
        // createFailure wraps the exception so that resumeWith makes the suspended caller throw it
        // rather than receive a value.
        Object failure = ResultKt.createFailure(new RuntimeException(MiscUtils.concatTriple("Camera ", this.cameraDevice.getId(), " session configuration failed")));
        this.callback.resumeWith(failure);
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "session");
        // A continuation may be resumed only once, and the framework reports either this callback
        // or onConfigureFailed for a given session.
        this.callback.resumeWith(cameraCaptureSession);
    }
}
