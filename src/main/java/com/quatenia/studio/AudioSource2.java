/*
 * Wraps a platform AudioRecord that is configured once in the constructor and read as 16-bit
 * samples into a fixed buffer. The caller drives it through start, then repeated read calls, then
 * stop, which releases the recorder so it cannot be started again.
 */
package com.quatenia.studio;

import android.media.AudioFormat;
import android.media.AudioManager.AudioRecordingCallback;
import android.media.AudioRecord;
import android.os.Build;
import android.util.Log;

public abstract class AudioSource2 implements AudioSourceApi {
    public volatile boolean isRunning;
    public final String name;
    public final int sampleRate;
    public final short[] buffer;
    public final short[] errorBuffer;
    public final AudioRecordingCallback recordingCallback;
    public final AudioRecord audioRecord;

    public AudioSource2(String tag, int sampleRate, AudioBuilderConfigurer configurer) {
        Intrinsics.checkNotNullParameter(tag, "name");
        this.name = tag;
        this.sampleRate = sampleRate;
        // The 48000 fallback only sizes the buffers; the AudioFormat below still receives the
        // original sampleRate.
        int bufferSampleRate = sampleRate;
        if (sampleRate == 0) {
            Log.w("AudioConstants", "Can't define buffer for unspecified sample rate, default(48000) will be used");
            bufferSampleRate = 48000;
        }
        // Doubles the platform minimum byte size. A minimum of 3840 bytes gives minSize 7680, so
        // each short array holds 3840 samples, the same 7680 bytes passed to setBufferSizeInBytes.
        // A negative error code from getMinBufferSize makes the array allocation throw.
        int minSize = AudioRecord.getMinBufferSize(bufferSampleRate, 16, 2) * 2;
        short[] shortArray = new short[minSize / 2];
        buffer = shortArray;
        errorBuffer = new short[minSize / 2];
        this.recordingCallback = new RecordingSilenceCallback(this);
        // Uses the same encoding and channel values as the getMinBufferSize call, so the buffer
        // size matches this format.
        AudioFormat audioFormat = new AudioFormat.Builder().setEncoding(2).setSampleRate(sampleRate).setChannelMask(16).build();

        AudioRecord.Builder audioRecordBuilder = new AudioRecord.Builder()
                        .setAudioFormat(audioFormat)
                        .setBufferSizeInBytes(minSize);
        Intrinsics.checkNotNullExpressionValue(audioRecordBuilder, "audioBuilder");
        // The configurer runs last, so any setting it makes is applied on top of the format and
        // buffer size.
        configurer.configure(audioRecordBuilder);

        AudioRecord builtAudioRecord = audioRecordBuilder.build();
        Intrinsics.checkNotNullExpressionValue(builtAudioRecord, "audioBuilder.build()");
        this.audioRecord = builtAudioRecord;
    }

    @Override
    public final int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public final short[] read() {
        short[] shArr = this.buffer;
        // Waits until the buffer is filled or an error occurs. Every successful call returns the
        // same array, so each read overwrites the samples a caller received before.
        int read = this.audioRecord.read(shArr, 0, shArr.length);
        if (read != shArr.length) {
            Log.e("AudioSink", this.name + " audio sink, read size isn't equals to buffer");
            // A short read or a negative error code ends up here. This class never writes
            // errorBuffer, so it keeps its allocated zeros unless other code fills it.
            return this.errorBuffer;
        } else {
            return shArr;
        }
    }

    @Override
    public void start() {
        audioRecord.startRecording();
    }

    @Override
    public final void stop() {
        // The callback is unregistered only on API 29 and above while isRunning is set; the
        // recorder is stopped and released in every case.
        if (Build.VERSION.SDK_INT >= 29) {
            if (this.isRunning) {
                Log.d("AudioSink", this.name + " unregister AudioRecordingCallback");
                audioRecord.unregisterAudioRecordingCallback(this.recordingCallback);
            }
        }
        this.isRunning = false;
        this.audioRecord.stop();
        this.audioRecord.release();
    }
}
