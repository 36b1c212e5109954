/*
 * Rebuilds VideoPlatform.DailyMotion from a parcel by consuming the single marker int its
 * writeToParcel wrote and returning the shared INSTANCE, so parceling keeps identity.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class DailyMotionCreator implements Parcelable.Creator<VideoPlatform.DailyMotion> {
    @Override
    public final VideoPlatform.DailyMotion createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.DailyMotion.INSTANCE;
    }

    @Override
    public final VideoPlatform.DailyMotion[] newArray(int i) {
        return new VideoPlatform.DailyMotion[i];
    }
}
