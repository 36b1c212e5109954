/*
 * Parcelable creator serving four saved-state types, picked by kind: 0 the empty AbsSavedState, 1
 * ExtendableSavedState, 2 Fragment$SavedState, and any other kind ParcelableSparseArray. Both
 * createFromParcel forms behave alike, the loader-less one passing a null class loader, and
 * newArray builds an array of the type that kind creates.
 */
package com.quatenia.studio;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment$SavedState;

import com.google.android.material.internal.ParcelableSparseArray;
import com.google.android.material.stateful.ExtendableSavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (this.kind) {
            case 0:
                // Only a null super state is accepted and anything else throws; the shared
                // EMPTY_STATE instance is returned rather than a new object, so every restored
                // empty state is the same object.
                Parcelable superState = source.readParcelable(loader);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 1:
                return new ExtendableSavedState(source, loader);
            case 2:
                return new Fragment$SavedState(source, loader);
            default:
                return new ParcelableSparseArray(source, loader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (this.kind) {
            case 0:
                Parcelable superState = source.readParcelable(null);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 1:
                return new ExtendableSavedState(source, null);
            case 2:
                return new Fragment$SavedState(source, null);
            default:
                return new ParcelableSparseArray(source, null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new AbsSavedState[size];
            case 1:
                return new ExtendableSavedState[size];
            case 2:
                return new Fragment$SavedState[size];
            default:
                return new ParcelableSparseArray[size];
        }
    }
}
