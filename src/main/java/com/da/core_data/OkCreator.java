/*
 * Restores VideoPlatform.Ok from a parcel by reading past its single marker int and returning the
 * shared INSTANCE; newArray allocates an empty typed array.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class OkCreator implements Parcelable.Creator<VideoPlatform.Ok> {
    @Override
    public final VideoPlatform.Ok createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.Ok.INSTANCE;
    }

    @Override
    public final VideoPlatform.Ok[] newArray(int i) {
        return new VideoPlatform.Ok[i];
    }
}
