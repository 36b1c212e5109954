package com.quatenia.studio;

import android.os.Parcel;
import android.os.Parcelable;

import games.my.mrgs.MRGSError;

/**
 * A Parcelable.Creator shared by several classes; kind picks the class it builds. Kind 5 builds
 * MRGSError, the only kind in use.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        if (this.kind == 5) {
            return new MRGSError(source);
        }
        throw new IllegalStateException("Unknown creator kind " + this.kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (this.kind == 5) {
            return new MRGSError[size];
        }
        throw new IllegalStateException("Unknown creator kind " + this.kind);
    }
}
