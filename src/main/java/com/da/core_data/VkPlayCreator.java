package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


/**
 * Unparcels VideoPlatform.VkPlay by consuming its single marker int and returning the shared
 * INSTANCE; newArray returns a null-filled typed array.
 */
public final class VkPlayCreator implements Parcelable.Creator<VideoPlatform.VkPlay> {
    @Override
    public final VideoPlatform.VkPlay createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.VkPlay.INSTANCE;
    }

    @Override
    public final VideoPlatform.VkPlay[] newArray(int i) {
        return new VideoPlatform.VkPlay[i];
    }
}
