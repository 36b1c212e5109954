package com.quatenia.studio;

import com.gitlab.aldato.libgstreaming.ExternalStatusType;

/**
 * Streaming state for one connection. The connection is fixed, the rest can change, and retryCount
 * starts at 0.
 */
public final class StreamState {
    public final ConnectionCallback connection;
    public StreamJob streamOutput;
    public LiveInfoCallback liveStreamInfo;
    public ExternalStatusType liveStatus;
    public ExternalStatusType notLiveStatus;
    public int retryCount;

    public StreamState(final ConnectionCallback connection) {
        this.connection = connection;

        liveStatus = ExternalStatusType.Live;
        notLiveStatus = ExternalStatusType.NotLive;
    }

    /**
     * Starts polling the platform status for a new connection; a poll of an earlier connection
     * stops.
     */
    public final void start() {
        if (streamOutput != null) {
            streamOutput.stop();
        }
        retryCount = 0;
        streamOutput = new StreamJob(this);
    }
}
