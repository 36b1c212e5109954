/*
 * Describes one widget's identity, kind, state and placement, and keeps a second copy of the
 * placement in storedWidgetConfig. toWidgetSpec turns the placement into a WidgetSpec for one
 * screen orientation. applyStoredConfig snapshots the live values into the stored copy, and
 * writeToParcel writes both together.
 */
package com.quatenia.studio.features.common.model

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable
import com.quatenia.studio.Orientation
import com.quatenia.studio.WidgetInfoCreator
import com.quatenia.studio.WidgetSpec
import com.da.studio_core.common.model.WidgetType

data class WidgetInfo(
        val id: String,
        var name: String,
        var url: String,
        var type: WidgetType,
        var widgetClass: WidgetClass,
        var enabled: Boolean,
        var locked: Boolean,
        var zOrder: Int,
        var x: Float,
        var y: Float,
        var width: Float,
        var height: Float,
        var scaleX: Float,
        var scaleY: Float,
        var storedWidgetConfig: StoredWidgetConfig = StoredWidgetConfig(
                false,
                0,
                0f,
                0f,
                0f,
                0f,
                1f,
                1f
        )
) : Parcelable {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and the
     * generated copy, and writeToParcel does not write it.
     */
    var bindings: (() -> Unit)? = null

    /** The id under the name the widget pages use. */
    val widgetId: String get() = id

    fun toWidgetSpec(orientation: Orientation): WidgetSpec {
        // Only the chosen orientation gets the real position and scale. The other orientation's
        // four slots get Float.MIN_VALUE twice and a scale of 1. Float.MIN_VALUE is the smallest
        // positive float, about 1.4e-45, not a negative value.
        val coords = if (orientation == Orientation.PORTRAIT) {
            listOf(
                    x,
                    y,
                    scaleX,
                    scaleY,
                    Float.MIN_VALUE,
                    Float.MIN_VALUE,
                    1f,
                    1f
            )
        } else {
            listOf(
                    Float.MIN_VALUE,
                    Float.MIN_VALUE,
                    1f,
                    1f,
                    x,
                    y,
                    scaleX,
                    scaleY
            )
        }

        return WidgetSpec(
                id,
                locked,
                zOrder,
                width,
                height,
                coords[0],
                coords[1],
                coords[2],
                coords[3],
                coords[4],
                coords[5],
                coords[6],
                coords[7]
        )
    }

    fun applyStoredConfig() {
        // Values flow from the live fields into storedWidgetConfig, not out of it. Inside with,
        // bare names resolve to the stored config, so this@WidgetInfo is needed or each line would
        // assign a field to itself.
        with(storedWidgetConfig) {
            locked = this@WidgetInfo.locked
            zOrder = this@WidgetInfo.zOrder
            x = this@WidgetInfo.x
            y = this@WidgetInfo.y
            width = this@WidgetInfo.width
            height = this@WidgetInfo.height
            scaleX = this@WidgetInfo.scaleX
            scaleY = this@WidgetInfo.scaleY
        }
    }

    /**
     * The result gets a fresh default storedWidgetConfig and a null bindings instead of this
     * widget's.
     */
    fun copy(): WidgetInfo {
        return WidgetInfo(id, name, url, type, widgetClass, enabled, locked, zOrder, x, y, width, height, scaleX, scaleY)
    }

    /**
     * Ignores scale: on a 1080x1920 screen, a 200x100 widget gets x 440 and y 910.
     */
    fun centerInDisplay(screenSize: Point) {
        x = screenSize.x.toFloat() / 2f - width.toFloat() / 2f
        y = screenSize.y.toFloat() / 2f - height.toFloat() / 2f
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            writeString(url)
            writeString(type.name)
            writeParcelable(widgetClass, flags)
            writeInt(if (enabled) 1 else 0)
            writeInt(if (locked) 1 else 0)
            writeInt(zOrder)
            writeFloat(x)
            writeFloat(y)
            writeFloat(width)
            writeFloat(height)
            writeFloat(scaleX)
            writeFloat(scaleY)
            // Written inline through its own writeToParcel, without the class name that
            // writeParcelable adds for widgetClass, so the reader must rebuild it directly after
            // scaleY.
            storedWidgetConfig.writeToParcel(this, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = WidgetInfoCreator()
    }
}
