package com.quatenia.studio;

/**
 * A source of 16-bit PCM audio: started, read buffer by buffer, then stopped.
 */
public interface AudioSourceApi {
    int getSampleRate();

    short[] read();

    void start();

    void stop();
}
