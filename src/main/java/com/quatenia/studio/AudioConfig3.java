/*
 * Mutable audio settings tied to one RtmpSender, defaulting to 44100 Hz signed 16-bit samples.
 */
package com.quatenia.studio;

import com.pedro.rtmp.flv.audio.AudioSize;

public final class AudioConfig3 {

    public final byte[] buffer;
    public int sampleRate;
    public AudioSize sampleSize;
    public boolean signed;
    public final RtmpSender source;
    public boolean muted;

    /**
     * Only buffer and source are final; muted starts false.
     */
    public AudioConfig3(RtmpSender source) {
        this.source = source;
        this.buffer = new byte[2];
        this.sampleRate = 44100;
        this.signed = true;
        this.sampleSize = AudioSize.SND_16_BIT;
    }
}
