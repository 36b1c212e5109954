/*
 * Base for media encoders identified by a media type string, which is used in log tags and in
 * error routing. reportError logs a failure, wraps it in an audio or video encoder error, and
 * passes it to the caller's onFail unless the encoder is marked stopped. The stop and release
 * helpers catch and log anything the codec throws, so a failing codec does not throw out of them.
 */
package com.quatenia.studio;

import android.media.MediaCodec;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.functions.Function1;

public abstract class BaseEncoder {
    public final String mediaType;
    /**
     * Volatile so a value written on one thread is seen by reportError on another; once it is
     * true, errors are logged but never delivered.
     */
    public volatile boolean stopped;

    public BaseEncoder(String str) {
        this.mediaType = str;
    }

    public static void reportError(BaseEncoder baseEncoder, Throwable th, Function1 function1) {
        AbstractComponent abstractComponent;
        Intrinsics.checkNotNullParameter(function1, "onFail");
        Log.e("Encoder(" + baseEncoder.mediaType + ")", "Exception: " + th);
        if (th instanceof MediaCodec.CodecException) {
            String str = Build.MANUFACTURER;
            Intrinsics.checkNotNullExpressionValue(str, "MANUFACTURER");
            Intrinsics.checkNotNullExpressionValue(str.toLowerCase(), "this as java.lang.String).toLowerCase()");
            MediaCodec.CodecException codecException = (MediaCodec.CodecException) th;
            String describeError = baseEncoder.describeError(codecException);
            Log.e("Encoder(" + baseEncoder.mediaType + ")", describeError);
            codecException.isTransient();
        }
        // Only the exact string "audio" yields an audio error; any other media type is treated as
        // video.
        if (baseEncoder.mediaType.equals("audio")) {
            abstractComponent = new AudioEncoderError(th);
        } else {
            abstractComponent = new VideoEncoderError(th);
        }
        if (baseEncoder.stopped) {
            Log.w("BaseEncoder(" + baseEncoder.mediaType + ")", "Encoder is in stopped state");
        }
        // Checked after the error has been built and logged, so a stopped encoder still leaves a
        // log trail but never calls onFail.
        if (baseEncoder.stopped) {
            Log.d("Encoder(" + baseEncoder.mediaType + ")", "Error won't be sent to onFail()");
            return;
        }
        function1.invoke(abstractComponent);
    }

    /**
     * Only logs the codec error and forwards nothing to onFail.
     */
    public final void onCodecError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        Intrinsics.checkNotNullParameter(mediaCodec, "codec");
        Intrinsics.checkNotNullParameter(codecException, "e");
        Log.d("Encoder(" + this.mediaType + ")",
                "onError, " + describeError(codecException));
    }

    /**
     * Produces one line such as "MediaCodeException(video), isRecover: false, isTransient: true,
     * diag: ..." from the exception's flags and diagnostic text.
     */
    public final String describeError(MediaCodec.CodecException codecException) {
        boolean isRecoverable = codecException.isRecoverable();
        boolean isTransient = codecException.isTransient();
        String diagnosticInfo = codecException.getDiagnosticInfo();
        return "MediaCodeException(" + this.mediaType + "), isRecover: " + isRecoverable + ", isTransient: "
                + isTransient + ", diag: " + diagnosticInfo;
    }

    public final void releaseCodec(MediaCodec mediaCodec) {
        Intrinsics.checkNotNullParameter(mediaCodec, "<this>");
        // Any Throwable is caught here, so the caller continues after a failed release.
        try {
            mediaCodec.release();
        } catch (Throwable th) {
            StringBuilder d = new StringBuilder("Encoder(");
            String mediaType = this.mediaType;
            Log.e(d.append(mediaType).append(")").toString(), "Error release() " + mediaType + " encoder: " + th);
        }
    }

    public final void stopCodec(MediaCodec mediaCodec) {
        Intrinsics.checkNotNullParameter(mediaCodec, "<this>");
        try {
            mediaCodec.stop();
        } catch (Throwable th) {
            StringBuilder d = new StringBuilder("Encoder(");
            String mediaType = this.mediaType;
            Log.e(d.append(mediaType).append(")").toString(), "Error stop() " + mediaType + " encoder: " + th);
        }
    }
}
