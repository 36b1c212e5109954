/*
 * Value object wrapping one Broadcast; equality, hashing and string form all delegate to it, so
 * two instances with equal broadcasts compare equal.
 */
package com.quatenia.studio;

import com.da.core_data.usecases.model.Broadcast;

public final class StartBroadcast extends EmptyBase {
    public final Broadcast broadcast;

    public StartBroadcast(Broadcast broadcast) {
        // Rejecting null here lets hashCode call broadcast.hashCode without a null check.
        Intrinsics.checkNotNullParameter(broadcast, "broadcast");
        this.broadcast = broadcast;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartBroadcast)) {
            return false;
        }
        StartBroadcast startBroadcast = (StartBroadcast) obj;
        if (!Intrinsics.areEqual(this.broadcast, startBroadcast.broadcast)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.broadcast.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StartBroadcast(broadcast=");
        sb.append(this.broadcast);
        sb.append(")");
        return sb.toString();
    }
}
