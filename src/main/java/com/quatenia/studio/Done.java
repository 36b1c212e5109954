/*
 * Wrapper around one Broadcast, typed as a BaseDelegate. The constructor rejects a null broadcast
 * through Intrinsics.checkNotNullParameter, so hashCode can call broadcast.hashCode() without a
 * check; equality, hash and toString depend on the broadcast alone.
 */
package com.quatenia.studio;

import com.da.core_data.usecases.model.Broadcast;

public final class Done extends BaseDelegate {
    public final Broadcast broadcast;

    public Done(Broadcast broadcast) {
        super();
        Intrinsics.checkNotNullParameter(broadcast, "broadcast");
        this.broadcast = broadcast;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Done)) return false;
        Done otherDone = (Done) other;
        if (!Intrinsics.areEqual(this.broadcast, otherDone.broadcast)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.broadcast.hashCode();
    }

    @Override
    public String toString() {
        return "Done(broadcast=" + this.broadcast + ")";
    }
}
