package com.quatenia.studio;

import com.da.core_data.usecases.utils.Failure;

/**
 * Equality and hash depend only on networkConnection. R is the value type of the Either it stands
 * for; a Left carries none.
 */
public final class Left<R> extends Either<Failure.NetworkConnection, R> {
    public final Failure.NetworkConnection networkConnection;

    /**
     * networkConnection must not be null, because equals and hashCode call it directly.
     */
    public Left(Failure.NetworkConnection networkConnection) {
        super();
        this.networkConnection = networkConnection;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Left)) return false;
        Left otherLeft = (Left) other;
        if (!this.networkConnection.equals(otherLeft.networkConnection)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.networkConnection.hashCode();
    }

    @Override
    public String toString() {
        return "Left(a=" + this.networkConnection + ")";
    }
}
