package com.da.core_data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.Fo;

public final class TrovoCreator implements Parcelable.Creator<VideoPlatform.Trovo> {
    @Override
    public final VideoPlatform.Trovo createFromParcel(Parcel parcel) {
        Fo.p(parcel, "parcel");
        // Reads and ignores the marker int so the parcel position stays in step.
        parcel.readInt();
        return VideoPlatform.Trovo.INSTANCE;
    }

    @Override
    public final VideoPlatform.Trovo[] newArray(int i) {
        return new VideoPlatform.Trovo[i];
    }
}
