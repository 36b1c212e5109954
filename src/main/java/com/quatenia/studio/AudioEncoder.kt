package com.quatenia.studio

import android.media.MediaCodec
import android.os.Handler
import android.os.HandlerThread
import com.gitlab.aldato.libgstreaming.internal.media.audio.MicrophoneManager
import java.util.concurrent.ArrayBlockingQueue

/**
 * The AAC encoder of the microphone manager: the mixed PCM buffers wait in queue until the codec
 * asks for input; its output goes to the manager's connectChecker.
 */
internal class AudioEncoder(val manager: MicrophoneManager) : BaseEncoder("audio") {
    var codec: MediaCodec? = null
    var callback: EncoderCallback? = null
    var handlerThread: HandlerThread? = null
    var handler: Handler? = null
    var queue: ArrayBlockingQueue<ShortArray> = ArrayBlockingQueue(80)

    var isStopped: Boolean
        get() = stopped
        set(value) {
            stopped = value
        }

    // Stops and releases the codec and ends the encoder's thread; runs on that thread.
    fun release() {
        codec?.let {
            stopCodec(it)
            releaseCodec(it)
        }
        codec = null
        queue.clear()
        handlerThread?.quitSafely()
        handlerThread = null
        handler = null
    }
}
