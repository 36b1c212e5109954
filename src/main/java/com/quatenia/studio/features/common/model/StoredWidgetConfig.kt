/*
 * Holds a widget's lock flag, stacking order, position, size and scale as a Parcelable snapshot,
 * and writes them to a Parcel one field at a time.
 */
package com.quatenia.studio.features.common.model

import android.os.Parcel
import android.os.Parcelable
import com.quatenia.studio.StoredWidgetConfigCreator

data class StoredWidgetConfig(
        var locked: Boolean,
        var zOrder: Int,
        var x: Float,
        var y: Float,
        var width: Float,
        var height: Float,
        var scaleX: Float,
        var scaleY: Float
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fixed order, with the boolean written as 1 or 0; the CREATOR's reader must consume the
     * values in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(if (locked) 1 else 0)
            writeInt(zOrder)
            writeFloat(x)
            writeFloat(y)
            writeFloat(width)
            writeFloat(height)
            writeFloat(scaleX)
            writeFloat(scaleY)
        }
    }

    companion object {
        @JvmField
        val CREATOR = StoredWidgetConfigCreator()
    }
}
