/*
 * Restores VideoPlatform.Twitch from a parcel by consuming its marker int and returning the shared
 * INSTANCE rather than constructing a new one.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class TwitchCreator implements Parcelable.Creator<VideoPlatform.Twitch> {
    @Override
    public final VideoPlatform.Twitch createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.Twitch.INSTANCE;
    }

    @Override
    public final VideoPlatform.Twitch[] newArray(int i) {
        return new VideoPlatform.Twitch[i];
    }
}
