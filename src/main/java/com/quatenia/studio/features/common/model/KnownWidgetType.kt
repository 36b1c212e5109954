/*
 * Lists the widget kinds and makes them Parcelable by writing each constant's name and reading it
 * back through valueOf.
 */
package com.quatenia.studio.features.common.model

import android.os.Parcel
import android.os.Parcelable

enum class KnownWidgetType : Parcelable {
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

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<KnownWidgetType> {
        override fun createFromParcel(parcel: Parcel): KnownWidgetType {
            // valueOf throws on a name with no matching constant, and the !! throws if the parcel
            // holds null.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<KnownWidgetType?> {
            return arrayOfNulls(size)
        }
    }
}
