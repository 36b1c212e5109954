/*
 * Unparcels VideoPlatform.Telegram: the one marker int is read so the parcel position stays
 * aligned, then the shared INSTANCE is returned.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class TelegramCreator implements Parcelable.Creator<VideoPlatform.Telegram> {
    @Override
    public final VideoPlatform.Telegram createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.readInt();
        return VideoPlatform.Telegram.INSTANCE;
    }

    @Override
    public final VideoPlatform.Telegram[] newArray(int i) {
        return new VideoPlatform.Telegram[i];
    }
}
