/*
 * Maps mail priority to numeric codes where a smaller number means higher priority (HIGH 1, NORMAL
 * 3, LOW 5); codes are mapped back through fromInternalValue, and parcels carry the code rather
 * than the ordinal.
 */
package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

public enum Priority implements Parcelable, Comparable<Priority> {
    LOW(5),
    NORMAL(3),
    HIGH(1);

    public static final Creator<Priority> CREATOR = new Creator<Priority>() {
        @Override
        public Priority createFromParcel(Parcel source) {
            return Priority.fromInternalValue(source.readInt());
        }

        @Override
        public Priority[] newArray(int size) {
            return new Priority[size];
        }
    };

    private final int integerValue;

    Priority(final int integerValue) {
        this.integerValue = integerValue;
    }

    /**
     * Folds a five-step scale onto three constants: 4 and 5 give LOW, 1 and 2 give HIGH, and 3 or
     * any other value, such as 0 or 9, gives NORMAL.
     */
    public static Priority fromInternalValue(final int internalValue) {
        Priority result;

        switch (internalValue) {
            case 5:
            case 4:
                result = LOW;
                break;
            case 3:
                result = NORMAL;
                break;
            case 2:
            case 1:
                result = HIGH;
                break;
            default:
                result = NORMAL;
        }

        return result;
    }

    public int getInternalValue() {
        return integerValue;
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
        // Writes the code, which createFromParcel turns back through fromInternalValue, so LOW
        // written as 5 comes back as LOW.
        dest.writeInt(integerValue);
    }
}
