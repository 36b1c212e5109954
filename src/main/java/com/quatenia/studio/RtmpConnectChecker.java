package com.quatenia.studio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Where the encoders deliver their output and their errors: the muxer that sends the stream.
 * The encoders and the sender hold it.
 */
public interface RtmpConnectChecker {
    // An encoded AAC buffer.
    void onAudioBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info);

    // An encoded H.264 buffer.
    void onVideoBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info);

    // The video encoder's output format, with its SPS and PPS.
    void onVideoFormatChanged(MediaCodec codec, MediaFormat format);

    // An encoder failed (AudioEncoderError or VideoEncoderError).
    void onEncoderError(AbstractComponent error);
}
