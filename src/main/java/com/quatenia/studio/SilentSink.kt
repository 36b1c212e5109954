package com.quatenia.studio

/**
 * An audio source that gives silence: used where a real source can't be had, so the mix still
 * runs.
 */
class SilentSink(private val rate: Int) : AudioSourceApi {
    private val buffer = ShortArray(1024)

    override fun getSampleRate(): Int = rate

    override fun read(): ShortArray = buffer

    override fun start() {}

    override fun stop() {}
}
