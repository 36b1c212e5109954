/*
 * Restores the shared Chat instance from a parcel by reading and dropping the one marker int its
 * writeToParcel wrote; newArray makes typed Chat arrays.
 */
package com.da.studio_core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.Fo;

public final class ChatCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Fo.p(parcel, "parcel");
        parcel.readInt();
        return WidgetClass.BuiltIn.Chat.INSTANCE;
    }

    @Override
    public final Object[] newArray(int size) {
        return new WidgetClass.BuiltIn.Chat[size];
    }
}
