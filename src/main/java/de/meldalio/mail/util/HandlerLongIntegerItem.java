/*
 * Immutable pair of a long and an int that can travel in an Android Parcel. CREATOR rebuilds it
 * through the private Parcel constructor, which reads the fields back in the same order
 * writeToParcel writes them.
 */
package de.meldalio.mail.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class HandlerLongIntegerItem implements Parcelable {
    public static final Creator<HandlerLongIntegerItem> CREATOR = new Creator<HandlerLongIntegerItem>() {
        @Override
        public HandlerLongIntegerItem createFromParcel(Parcel parcel) {
            return new HandlerLongIntegerItem(parcel);
        }

        @Override
        public HandlerLongIntegerItem[] newArray(int i) {
            return new HandlerLongIntegerItem[i];
        }
    };
    private final long value1;
    public final int value2;

    public HandlerLongIntegerItem(long value1, int value2) {
        this.value1 = value1;
        this.value2 = value2;
    }

    /**
     * Must read the long before the int, mirroring writeToParcel; swapping the order on either
     * side corrupts both values.
     */
    private HandlerLongIntegerItem(Parcel parcel) {
        this.value1 = parcel.readLong();
        this.value2 = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.value1);
        parcel.writeInt(this.value2);
    }
}
