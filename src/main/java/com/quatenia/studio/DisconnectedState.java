/*
 * Value object for a disconnected connection state that carries only a duration in milliseconds;
 * the disconnect reason is fixed, so equality, hashing and the string form all rest on durationMs
 * plus that constant.
 */
package com.quatenia.studio;

import com.gitlab.aldato.libgstreaming.GStreaming;

public final class DisconnectedState extends ConnectionState {
    public final long durationMs;


    public DisconnectedState(long durationMs) {
        this.durationMs = durationMs;
    }

    // Why the stream ended; always Manual (see the class comment).
    public final GStreaming.DisconnectReason getDisconnectReason() {
        return GStreaming.DisconnectReason.Manual;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisconnectedState)) {
            return false;
        }
        // Comparing durationMs alone is enough because every instance reports the same reason.
        long otherDurationMs = ((DisconnectedState) obj).durationMs;
        return this.durationMs == otherDurationMs;
    }

    @Override
    public final int hashCode() {
        // Long hash times 31 plus the constant reason's hash, e.g. durationMs 5 gives 155 plus
        // that term.
        int hashCode = Long.hashCode(this.durationMs) * 31;
        hashCode = GStreaming.DisconnectReason.Manual.hashCode() + hashCode;
        return hashCode;
    }

    @Override
    public final String toString() {
        return "Disconnected(durationMs=" + this.durationMs + ", disconnectReason=" + GStreaming.DisconnectReason.Manual + ')';
    }
}
