package com.da.core_entities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.Intrinsics;

/**
 * Reads a PaymentMethodEntity back in the order writeToParcel writes it: key, title, the four
 * amounts, currency, then the phone flag as an int (any nonzero value is true).
 */
public final class PaymentMethodEntityCreator implements Parcelable.Creator<PaymentMethodEntity> {
    @Override
    public final PaymentMethodEntity createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new PaymentMethodEntity(parcel.readString(), parcel.readString(), parcel.readDouble(),
                parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readString(),
                parcel.readInt() != 0);
    }

    @Override
    public final PaymentMethodEntity[] newArray(int size) {
        return new PaymentMethodEntity[size];
    }
}
