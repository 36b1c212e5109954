package com.quatenia.studio;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.features.common.model.StoredWidgetConfig;

/**
 * Reads a StoredWidgetConfig in the order StoredWidgetConfig.writeToParcel writes it: locked as
 * an int (1 or 0), zOrder, then x, y, width, height, scaleX and scaleY as floats.
 */
public final class StoredWidgetConfigCreator implements Parcelable.Creator<StoredWidgetConfig> {

    @Override
    public StoredWidgetConfig createFromParcel(Parcel parcel) {
        boolean locked = parcel.readInt() != 0;
        int zOrder = parcel.readInt();
        float x = parcel.readFloat();
        float y = parcel.readFloat();
        float width = parcel.readFloat();
        float height = parcel.readFloat();
        float scaleX = parcel.readFloat();
        float scaleY = parcel.readFloat();
        return new StoredWidgetConfig(locked, zOrder, x, y, width, height, scaleX, scaleY);
    }

    @Override
    public StoredWidgetConfig[] newArray(int size) {
        return new StoredWidgetConfig[size];
    }
}
