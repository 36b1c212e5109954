package com.da.core_data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.Fo;

public final class GoodGameCreator implements Parcelable.Creator<VideoPlatform.GoodGame> {
    @Override
    public final VideoPlatform.GoodGame createFromParcel(Parcel parcel) {
        Fo.p(parcel, "parcel");
        // Consumes the int written by writeToParcel so later reads stay aligned. Its value is
        // ignored.
        parcel.readInt();
        return VideoPlatform.GoodGame.INSTANCE;
    }

    @Override
    public final VideoPlatform.GoodGame[] newArray(int i) {
        return new VideoPlatform.GoodGame[i];
    }
}
