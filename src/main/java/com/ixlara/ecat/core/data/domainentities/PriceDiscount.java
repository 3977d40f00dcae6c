/*
 * Pairs an int quantity with a float amount and carries both through a Parcel.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceDiscount implements Parcelable {
    public int quantity;
    public float amount;

    public PriceDiscount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as an int and then a float, so the Parcel constructor must read them back in the
        // same order.
        dest.writeInt(quantity);
        dest.writeFloat(amount);
    }

    public static final Creator<PriceDiscount> CREATOR = new Creator() {
        @Override
        public PriceDiscount createFromParcel(Parcel source) {
            return new PriceDiscount(source);
        }

        @Override
        public PriceDiscount[] newArray(int count) {
            return new PriceDiscount[count];
        }
    };

    public PriceDiscount(Parcel source) {
        quantity = source.readInt();
        amount = source.readFloat();
    }
}
