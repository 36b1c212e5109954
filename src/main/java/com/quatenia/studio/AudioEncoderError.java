package com.quatenia.studio;

/**
 * The audio encoder failed; error is what the codec threw.
 */
public final class AudioEncoderError extends AbstractComponent {
    public final Throwable error;

    public AudioEncoderError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.error = error;
    }

    @Override
    public String toString() {
        return "AudioEncoderError(error=" + error + ')';
    }
}
