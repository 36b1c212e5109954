/*
 * Holds the state for RTMP sending: audio and video helpers that both receive this sender, a
 * bounded frame queue, an RtmpConnectionTimer built from the connect checker, and an output stream
 * and executor that start null. enqueueVideoFrame adds frames without blocking; when the queue is
 * full it drops the frame and counts it.
 */
package com.quatenia.studio;

import android.util.Log;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public final class RtmpSender {
    public final AudioConfig3 audioSender;
    public final RtmpConnectChecker connectChecker;
    public boolean enabled;
    public ExecutorService executor;
    /**
     * Volatile, so every read sees the latest queue reference. The capacity of 60 frames is set in
     * the constructor.
     */
    public volatile LinkedBlockingQueue frameQueue;
    public final SenderListener listener;
    public OutputStream outputStream;
    public final RtmpConnectionTimer retryPolicy;
    public boolean running;
    public long timestamp;
    public final CacheEditor videoSender;
    /**
     * Grows by one for each video frame rejected because the queue is full.
     */
    public long droppedFrames;

    public RtmpSender(RtmpConnectChecker rtmpConnectChecker, SenderListener listener) {
        Intrinsics.checkNotNullParameter(rtmpConnectChecker, "connectCheckerRtmp");
        this.connectChecker = rtmpConnectChecker;
        this.listener = listener;
        this.audioSender = new AudioConfig3(this);
        this.videoSender = new CacheEditor(this);
        this.frameQueue = new LinkedBlockingQueue(60);
        this.retryPolicy = new RtmpConnectionTimer(rtmpConnectChecker);
        this.enabled = true;
    }

    public final void enqueueVideoFrame(FlvPacket flvPacket) {
        try {
            // add, unlike put, never blocks; it throws IllegalStateException once all 60 slots are
            // taken. Example: with 60 frames queued, the 61st is logged and droppedFrames goes up
            // by one.
            this.frameQueue.add(flvPacket);
        } catch (IllegalStateException unused) {
            Log.i("RtmpSender", "Video frame discarded");
            this.droppedFrames++;
        }
    }
}
