/*
 * Restores the shared Goal instance from a parcel, consuming the single marker int written by
 * writeToParcel; newArray makes typed Goal arrays.
 */
package com.da.studio_core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.Fo;

public final class GoalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Fo.p(parcel, "parcel");
        parcel.readInt();
        return WidgetClass.Da.Goal.INSTANCE;
    }

    @Override
    public final Object[] newArray(int size) {
        return new WidgetClass.Da.Goal[size];
    }
}
