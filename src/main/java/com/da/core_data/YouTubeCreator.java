package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


/**
 * Rebuilds VideoPlatform.YouTube from a parcel by reading past the marker int its writeToParcel
 * wrote and returning the existing INSTANCE.
 */
public final class YouTubeCreator implements Parcelable.Creator<VideoPlatform.YouTube> {
    @Override
    public final VideoPlatform.YouTube createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.YouTube.INSTANCE;
    }

    @Override
    public final VideoPlatform.YouTube[] newArray(int i) {
        return new VideoPlatform.YouTube[i];
    }
}
