/*
 * Restores the shared WebPage instance from a parcel by reading and dropping the one marker int
 * its writeToParcel wrote; newArray makes typed WebPage arrays.
 */
package com.da.studio_core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.Fo;

public final class WebPageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Fo.p(parcel, "parcel");
        parcel.readInt();
        return WidgetClass.BuiltIn.WebPage.INSTANCE;
    }

    @Override
    public final Object[] newArray(int size) {
        return new WidgetClass.BuiltIn.WebPage[size];
    }
}
