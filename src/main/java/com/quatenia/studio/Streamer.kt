package com.quatenia.studio

import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import com.gitlab.aldato.libgstreaming.RtmpStatus
import kotlinx.coroutines.flow.SharedFlow
import java.nio.ByteBuffer

/**
 * The sending end of a stream: connects to a server, takes the encoders' output (audio through
 * sendOutputBuffer, video through sendEncodedBuffer and the codec's format change) and reports
 * its state through events().
 */
interface Streamer {
    fun events(): SharedFlow<RtmpStatus>

    fun connect(uri: Uri)

    // Stops sending and closes the connection.
    fun onStop()

    // Drops everything queued for sending.
    fun flush()

    // An event code of the underlying client.
    fun onEvent(ev: Int)

    fun sendOutputBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo)

    fun sendEncodedBuffer(byteBuffer: ByteBuffer, info: MediaCodec.BufferInfo)

    fun onOutputFormatChanged(codec: MediaCodec, f: MediaFormat)
}
