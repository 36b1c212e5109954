/*
 * Rebuilds VideoPlatform.TikTok from a parcel by consuming its marker int and returning the
 * existing INSTANCE, so identity comparisons still hold afterward.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class TikTokCreator implements Parcelable.Creator<VideoPlatform.TikTok> {
    @Override
    public final VideoPlatform.TikTok createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.TikTok.INSTANCE;
    }

    @Override
    public final VideoPlatform.TikTok[] newArray(int i) {
        return new VideoPlatform.TikTok[i];
    }
}
