/*
 * Immutable value that holds a stream status snapshot: sent and received packet rates, adapted
 * bitrate, platform status, last reason and totals. It has value-based equals, hashCode and
 * toString. platformStatus must be non-null, while lastReason and total may be null.
 */
package com.quatenia.studio;

import com.gitlab.aldato.libgstreaming.ExternalStatusType;

public final class FatalError extends AbstractPlaceholder
{
    public final float pps;
    public final float receivedPps;
    public final float adaptedBitrate;
    public final ExternalStatusType platformStatus;
    public final AbstractComponent lastReason;
    public final TotalInfo total;
    
    public FatalError(final float pps, final float receivedPps, final float adaptedBitrate, final ExternalStatusType platformStatus, final AbstractComponent lastReason, final TotalInfo total) {
        Intrinsics.checkNotNullParameter(platformStatus, "platformStatus");
        this.pps = pps;
        this.receivedPps = receivedPps;
        this.adaptedBitrate = adaptedBitrate;
        this.platformStatus = platformStatus;
        this.lastReason = lastReason;
        this.total = total;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FatalError)) {
            return false;
        }
        final FatalError fatalError = (FatalError)o;
        // Floats are compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f,
        // unlike ==. platformStatus is compared by reference.
        return Float.compare(this.pps, fatalError.pps) == 0 && Float.compare(this.receivedPps, fatalError.receivedPps) == 0 && Float.compare(this.adaptedBitrate, fatalError.adaptedBitrate) == 0 && this.platformStatus == fatalError.platformStatus && Intrinsics.areEqual(this.lastReason, fatalError.lastReason) && Intrinsics.areEqual(this.total, fatalError.total);
    }
    
    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, and a null field adds 0.
        // Float.hashCode agrees with Float.compare, keeping the hash consistent with equals.
        return ((this.platformStatus.hashCode() + (((Float.hashCode(this.pps) * 31 + Float.hashCode(this.receivedPps)) * 31) + Float.hashCode(this.adaptedBitrate)) * 31) * 31 + (this.lastReason == null ? 0 : this.lastReason.hashCode())) * 31 + (this.total == null ? 0 : this.total.hashCode());
    }
    
    @Override
    public final String toString() {
        return "FatalError(pps=" + this.pps + ", receivedPps=" + this.receivedPps + ", adaptedBitrate=" + this.adaptedBitrate + ", platformStatus=" + this.platformStatus + ", lastReason=" + this.lastReason + ", total=" + this.total + ")";
    }
}
