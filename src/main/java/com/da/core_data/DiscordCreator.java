/*
 * Unparcels VideoPlatform.Discord by reading and discarding its one marker int and returning the
 * shared INSTANCE; newArray returns a null-filled array of the requested size.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class DiscordCreator implements Parcelable.Creator<VideoPlatform.Discord> {
    @Override
    public final VideoPlatform.Discord createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.Discord.INSTANCE;
    }

    @Override
    public final VideoPlatform.Discord[] newArray(int i) {
        return new VideoPlatform.Discord[i];
    }
}
