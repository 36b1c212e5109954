/*
 * Unparcels VideoPlatform.GoodGame by consuming the marker int written by its writeToParcel and
 * handing back the existing INSTANCE instead of a new object.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class GoodGameCreator implements Parcelable.Creator<VideoPlatform.GoodGame> {
    @Override
    public final VideoPlatform.GoodGame createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.GoodGame.INSTANCE;
    }

    @Override
    public final VideoPlatform.GoodGame[] newArray(int i) {
        return new VideoPlatform.GoodGame[i];
    }
}
