package com.quatenia.studio

import android.os.Parcel
import android.os.Parcelable
import com.quatenia.studio.features.broadcast.camera.BroadcastModeSlider

/** Restores BroadcastModeSlider's saved state: the panel mode that was shown. */
class ModeSavedStateCreator : Parcelable.Creator<BroadcastModeSlider.SavedState> {
    override fun createFromParcel(source: Parcel): BroadcastModeSlider.SavedState =
        BroadcastModeSlider.SavedState(source)

    override fun newArray(size: Int): Array<BroadcastModeSlider.SavedState?> = arrayOfNulls(size)
}
