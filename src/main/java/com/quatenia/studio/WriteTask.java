/*
 * Named task that asks an RTMP session's writer to write at a stored offset for a stream id,
 * handing any IOException to the session's handleError.
 */
package com.quatenia.studio;

import java.io.IOException;

public final class WriteTask extends NamedTask {

    public final RtmpSession connection;
    public final long offset;
    public final int streamId;

    public WriteTask(String name, RtmpSession rtmpSession, int i, long j) {
        super(name, true);
        this.connection = rtmpSession;
        this.streamId = i;
        this.offset = j;
    }

    @Override
    public final long execute() {
        RtmpSession connection = this.connection;
        try {
            connection.writer.writeAt(this.streamId, this.offset);
        } catch (IOException e) {
            connection.handleError(e);
        }
        // Returns −1 whether the write succeeded or failed.
        return -1;
    }
}
