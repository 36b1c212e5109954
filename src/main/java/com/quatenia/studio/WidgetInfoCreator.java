package com.quatenia.studio;

import android.os.Parcel;
import android.os.Parcelable;

import com.da.studio_core.common.model.WidgetType;
import com.quatenia.studio.features.common.model.StoredWidgetConfig;
import com.quatenia.studio.features.common.model.WidgetClass;
import com.quatenia.studio.features.common.model.WidgetInfo;

/**
 * Reads a WidgetInfo in the order WidgetInfo.writeToParcel writes it: id, name, url, the type's
 * name, the widget class as a parcelable, enabled and locked as ints (1 or 0), zOrder, the six
 * floats of the layout, then the stored config inline (no class name).
 */
public final class WidgetInfoCreator implements Parcelable.Creator<WidgetInfo> {

    @Override
    public WidgetInfo createFromParcel(Parcel parcel) {
        String id = parcel.readString();
        String name = parcel.readString();
        String url = parcel.readString();
        WidgetType type = WidgetType.valueOf(parcel.readString());
        WidgetClass widgetClass = parcel.readParcelable(WidgetClass.class.getClassLoader());
        boolean enabled = parcel.readInt() != 0;
        boolean locked = parcel.readInt() != 0;
        int zOrder = parcel.readInt();
        float x = parcel.readFloat();
        float y = parcel.readFloat();
        float width = parcel.readFloat();
        float height = parcel.readFloat();
        float scaleX = parcel.readFloat();
        float scaleY = parcel.readFloat();
        StoredWidgetConfig storedWidgetConfig = StoredWidgetConfig.CREATOR.createFromParcel(parcel);
        return new WidgetInfo(id, name, url, type, widgetClass, enabled, locked, zOrder, x, y, width, height,
                scaleX, scaleY, storedWidgetConfig);
    }

    @Override
    public WidgetInfo[] newArray(int size) {
        return new WidgetInfo[size];
    }
}
