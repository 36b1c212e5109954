/*
 * Coroutine scope on AppDispatchers.DEFAULT that keeps frame counters, timestamps, a sample list
 * and two flows for stream quality control. The constructor launches QosController$1 in this
 * scope, and reset either stops everything or restarts only the long job.
 */
package com.gitlab.aldato.libgstreaming;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.CameraLog;
import com.quatenia.studio.CoroutineContext;
import com.quatenia.studio.CoroutineScope;
import com.quatenia.studio.Job;
import com.quatenia.studio.StreamUtils;
import com.quatenia.studio.StringUtils;

import java.util.LinkedList;

public final class QosController implements CoroutineScope {
    public float bandwidth;

    public final CoroutineContext scope = kotlin.coroutines.a.c(StreamUtils.createBuilder(), AppDispatchers.DEFAULT);
    public long sentFrames;
    public long droppedFrames;
    public Job sampleJob;
    public float bitrateScale;

    public float frameRateScale;
    public boolean adaptive;
    public final LinkedList samples = new LinkedList();
    public int targetFps = 60;
    public long lastSampleTime = 0;
    public long sampleStartTime = 0;

    public final kotlinx.coroutines.flow.e sampleChannel = CameraLog.mutableSharedFlow(0, Integer.MAX_VALUE, 5);
    /**
     * Seeded with bandwidth, which is still 0.0f here because that field has no initializer and is
     * declared earlier.
     */
    public final kotlinx.coroutines.flow.f stateFlow = StringUtils.mutableStateFlow(this.bandwidth);
    public long lastSampleBytes = 0;
    public boolean longJobRunning = true;
    public Job longJob = null;
    public long longJobStartTime = 0;
    public long lastIdleTime = 0;
    public long jobElapsed = 0;
    public long longJobBytes = 0;

    public QosController() {
        // All field initializers have run by now, so the launched coroutine already sees the
        // scope, flows and sample list.
        kotlinx.coroutines.a.c(this, null, new QosController$1(this, null), 3);
    }

    // false stops both jobs and drops the collected samples; true restarts only the long job.
    public final void reset(boolean z) {
        // Cleared in both branches.
        this.sampleStartTime = 0L;
        if (!z) {
            Job job = this.sampleJob;
            if (job != null) {
                job.cancel(null);
            }
            this.sampleJob = null;
            Job job2 = this.longJob;
            if (job2 != null) {
                job2.cancel(null);
            }
            this.longJob = null;
            // sentFrames, bandwidth, longJobStartTime and jobElapsed are kept in this branch.
            this.samples.clear();
            this.lastSampleTime = 0L;
            this.droppedFrames = 0L;
            return;
        }
        this.longJobStartTime = 0L;
        this.jobElapsed = 0L;
        Job job3 = this.longJob;
        if (job3 != null) {
            job3.cancel(null);
        }
        // The old long job is cancelled before its replacement is stored, so only the new one
        // stays referenced; samples, sampleJob and droppedFrames are left as they were.
        this.longJob = kotlinx.coroutines.a.c(this, null, new QosController$startLongJob$1(this, null), 3);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope;
    }
}
