/*
 * Rebuilds a slider's saved state from a parcel. The state's own constructor reads first, then two
 * floats, a list of Float, another float and a boolean, an order that must match how the state was
 * written.
 */
package com.google.android.material.slider;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class f implements Parcelable.Creator<BaseSlider.SliderState> {
    @Override
    public final BaseSlider.SliderState createFromParcel(Parcel source) {
        BaseSlider.SliderState state = new BaseSlider.SliderState(source);
        state.a = source.readFloat();
        state.e = source.readFloat();
        ArrayList arrayList = new ArrayList();
        state.f = arrayList;
        source.readList(arrayList, Float.class.getClassLoader());
        state.g = source.readFloat();
        // The boolean travels as a one-element array.
        state.h = source.createBooleanArray()[0];
        return state;
    }

    @Override
    public final BaseSlider.SliderState[] newArray(int size) {
        return new BaseSlider.SliderState[size];
    }
}
