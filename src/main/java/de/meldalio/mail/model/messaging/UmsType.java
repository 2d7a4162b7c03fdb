/*
 * Lists message kinds with fixed numeric codes; fromType searches the constants in order and
 * returns UNKNOWN for any unmatched code, such as 9 or -1. Parcels and the outbox "ums_type"
 * column carry the code, not the ordinal.
 */
package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

public enum UmsType implements Parcelable {
    SMS(6), MMS(5), EMAIL(4), FAX(3), POSTCARD(2), VOICE_MAIL(1), UNKNOWN(0);

    public static final Creator<UmsType> CREATOR = new Creator<UmsType>() {
        @Override
        public UmsType createFromParcel(Parcel source) {
            return UmsType.fromType(source.readInt());
        }

        @Override
        public UmsType[] newArray(int size) {
            return new UmsType[size];
        }
    };

    private final int type;

    UmsType(final int type) {
        this.type = type;
    }

    public static UmsType fromType(final int type) {
        for (UmsType umsType : UmsType.values()) {
            if (type == umsType.type) {
                return umsType;
            }
        }

        return UNKNOWN;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return name();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the code rather than the ordinal, so createFromParcel gets back the same constant
        // through fromType.
        dest.writeInt(type);
    }
}
