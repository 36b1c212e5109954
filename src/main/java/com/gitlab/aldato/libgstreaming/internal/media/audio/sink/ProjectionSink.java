/*
 * Audio source labeled ProjectionSink that records through a ProjectionRecordingCallback built
 * from the given MediaProjection; the int goes to AudioSource2.
 */
package com.gitlab.aldato.libgstreaming.internal.media.audio.sink;

import android.media.projection.MediaProjection;

import com.quatenia.studio.AudioSource2;

public final class ProjectionSink extends AudioSource2 {
    public ProjectionSink(MediaProjection mediaProjection, int i) {
        super("ProjectionSink", i, new ProjectionRecordingCallback(mediaProjection));
    }
}
