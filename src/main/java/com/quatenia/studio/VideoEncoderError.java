package com.quatenia.studio;

/**
 * The video encoder failed; error is what the codec threw.
 */
public final class VideoEncoderError extends AbstractComponent {
    public final Throwable error;

    public VideoEncoderError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.error = error;
    }

    @Override
    public String toString() {
        return "VideoEncoderError(error=" + error + ')';
    }
}
