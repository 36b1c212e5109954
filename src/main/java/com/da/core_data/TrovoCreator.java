/*
 * Unparcels VideoPlatform.Trovo by reading and discarding the single int its writeToParcel wrote
 * and returning the shared INSTANCE.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class TrovoCreator implements Parcelable.Creator<VideoPlatform.Trovo> {
    @Override
    public final VideoPlatform.Trovo createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.Trovo.INSTANCE;
    }

    @Override
    public final VideoPlatform.Trovo[] newArray(int i) {
        return new VideoPlatform.Trovo[i];
    }
}
