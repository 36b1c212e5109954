/*
 * Lists known widget kinds, with Unknown as the last constant, and makes them Parcelable by
 * writing only the constant's name.
 */
package com.da.studio_core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.Fo;
import com.quatenia.studio.ParcelableCreator;

public enum KnownWidgetType implements Parcelable {
    Camera,
    Image,
    WebPage,
    DaAlert,
    Goal,
    Media,
    Roulette,
    RouletteControl,
    Stickers,
    Stats,
    Corona,
    Chat,
    Cappagen,
    ChatTicker,
    AdCampaign,
    Unknown;

    /**
     * Reading back is left to the shared ParcelableCreator, and what it reads must match the name
     * string written below.
     */
    public static final Parcelable.Creator<KnownWidgetType> CREATOR = new ParcelableCreator(4);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int i) {
        Fo.p(out, "out");
        // Writes name() rather than the ordinal, so the stored form depends on constant names, not
        // their order.
        out.writeString(name());
    }
}
