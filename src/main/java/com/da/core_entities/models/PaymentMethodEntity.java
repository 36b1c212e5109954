/*
 * An immutable description of one payment option: a key and title, minimum and maximum amounts in
 * plain and converted form, a currency and a phone-field flag. It crosses Android component
 * boundaries as a Parcelable written field by field in a fixed order. Equality and hashing use all
 * eight fields.
 */
package com.da.core_entities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;

public final class PaymentMethodEntity implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances, and it must read values in
     * exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<PaymentMethodEntity> CREATOR = new PaymentMethodEntityCreator();
    public final String currency;
    public final String key;
    public final double maxAmount;
    public final double maxAmountConverted;
    public final double minAmount;
    public final double minAmountConverted;
    public final boolean phoneFieldRequired;
    public final String title;

    /**
     * The three strings must be non-null. The amounts are stored as given, with no check that a
     * minimum does not exceed its maximum.
     */
    public PaymentMethodEntity(String key, String title, double minAmount, double maxAmount, double minAmountConverted, double maxAmountConverted, String currency, boolean phoneFieldRequired) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(currency, "currency");
        this.key = key;
        this.title = title;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.minAmountConverted = minAmountConverted;
        this.maxAmountConverted = maxAmountConverted;
        this.currency = currency;
        this.phoneFieldRequired = phoneFieldRequired;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentMethodEntity)) {
            return false;
        }
        PaymentMethodEntity paymentMethodEntity = (PaymentMethodEntity) obj;
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0.
        // This is the same equality that Double.hashCode respects, which keeps hashCode
        // consistent.
        return Intrinsics.areEqual(this.key, paymentMethodEntity.key) && Intrinsics.areEqual(this.title, paymentMethodEntity.title) && Double.compare(this.minAmount, paymentMethodEntity.minAmount) == 0 && Double.compare(this.maxAmount, paymentMethodEntity.maxAmount) == 0 && Double.compare(this.minAmountConverted, paymentMethodEntity.minAmountConverted) == 0 && Double.compare(this.maxAmountConverted, paymentMethodEntity.maxAmountConverted) == 0 && Intrinsics.areEqual(this.currency, paymentMethodEntity.currency) && this.phoneFieldRequired == paymentMethodEntity.phoneFieldRequired;
    }

    public final int hashCode() {
        // Folds the fields in this order: key, title, the four amounts in declaration order, then
        // currency, multiplying by 31 between steps. It adds 1 when phoneFieldRequired is true, so
        // two objects differing only in the flag hash exactly 1 apart.
        return MiscUtils.hashStringMix((Double.hashCode(this.maxAmountConverted) + ((Double.hashCode(this.minAmountConverted) + ((Double.hashCode(this.maxAmount) + ((Double.hashCode(this.minAmount) + MiscUtils.hashStringMix(this.key.hashCode() * 31, 31, this.title)) * 31)) * 31)) * 31)) * 31, 31, this.currency) + (this.phoneFieldRequired ? 1 : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PaymentMethodEntity(key=");
        sb.append(this.key);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", minAmount=");
        sb.append(this.minAmount);
        sb.append(", maxAmount=");
        sb.append(this.maxAmount);
        sb.append(", minAmountConverted=");
        sb.append(this.minAmountConverted);
        sb.append(", maxAmountConverted=");
        sb.append(this.maxAmountConverted);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", phoneFieldRequired=");
        sb.append(this.phoneFieldRequired);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes key, title, minAmount, maxAmount, minAmountConverted, maxAmountConverted, currency,
     * then the flag as int 1 or 0. Reordering these breaks reading back any parcel. The flags
     * argument is not used.
     */
    public final void writeToParcel(Parcel out, int i) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.key);
        out.writeString(this.title);
        out.writeDouble(this.minAmount);
        out.writeDouble(this.maxAmount);
        out.writeDouble(this.minAmountConverted);
        out.writeDouble(this.maxAmountConverted);
        out.writeString(this.currency);
        out.writeInt(this.phoneFieldRequired ? 1 : 0);
    }
}
