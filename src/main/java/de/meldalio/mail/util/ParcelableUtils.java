package de.meldalio.mail.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

/**
 * Helpers for reading and writing Parcelable objects with possible null values.
 */
public final class ParcelableUtils {

    private ParcelableUtils() {
    }

    /**
     * Write a Parcelable class object to a Parcel.
     * <p>
     * A leading marker is written so that {@code null} values can be written as well.
     * <p>
     * The object can be read back by using the {@link ParcelableUtils#readTypedObject(android.os.Parcel, android.os.Parcelable.Creator)} method.
     *
     * @param parcel    a Parcel object where to write the Parcelable to
     * @param parcelable the Parcelable object being written, may be {@code null}
     * @param parcelableFlags flags passed on to {@link Parcelable#writeToParcel(Parcel, int)}
     * @param <T>       generic type &lt;T&gt; of the Parcelable object
     */
    public static <T extends Parcelable> void writeTypedObject(Parcel parcel,
                                                               T parcelable,
                                                               int parcelableFlags) {
        // The int marker comes first and readTypedObject reads it first, so the two methods must
        // change together. The object's own data follows only after a 1.
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, parcelableFlags);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * Reading a Parcelable object with generic parameter.
     * <p>
     * The object must have been written with the
     * {@link de.meldalio.mail.util.ParcelableUtils#writeTypedObject(android.os.Parcel, android.os.Parcelable, int)} method.
     *
     * @param parcel parcel to read the Parcelable object from
     * @param creator {@link android.os.Parcelable.Creator} object matching the current parcelable object class
     * @param <T> the type of the Parcelable object being read and cast for
     * @return deserialized parcelable object from the parcel, or {@code null} if {@code null} was written
     */
    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any nonzero marker means an object follows. A 0 marker uses up only the marker int, and
        // the creator is never called.
        return parcel.readInt() != 0
                ? creator.createFromParcel(parcel)
                : null;
    }

    /**
     * Wraps the keys and values of a {@link SparseIntArray} into a Parcelable.
     *
     * @param intArray the array to wrap
     * @return a Parcelable holding the array's entries
     */
    public static Parcelable toParcelable(SparseIntArray intArray) {
        // intArray must not be null. An empty array gives size 0 and two zero-length arrays.
        // Entries are copied in keyAt order, which is ascending key order.
        SparseIntArrayParcelable arrayParcelable = new SparseIntArrayParcelable();
        arrayParcelable.size = intArray.size();
        arrayParcelable.keys = new int[arrayParcelable.size];
        arrayParcelable.values = new int[arrayParcelable.size];

        for (int n = 0; n < arrayParcelable.size; ++n) {
            arrayParcelable.keys[n] = intArray.keyAt(n);
            arrayParcelable.values[n] = intArray.valueAt(n);
        }
        return arrayParcelable;
    }

    /**
     * Appends the entries of a Parcelable created by {@link #toParcelable(SparseIntArray)}
     * to the given {@link SparseIntArray}. Other Parcelables are ignored.
     *
     * @param parcelable the Parcelable to read the entries from
     * @param intArray the array to append the entries to
     */
    public static void readSparseIntArray(Parcelable parcelable, SparseIntArray intArray) {
        if (parcelable instanceof SparseIntArrayParcelable) {
            SparseIntArrayParcelable arrayParcelable = (SparseIntArrayParcelable)parcelable;

            for (int n = 0; n < arrayParcelable.size; ++n) {
                // Keys arrive in ascending order, so append only ever adds at the end when the
                // target is empty or holds smaller keys. A key that is already present gets its
                // value replaced.
                intArray.append(arrayParcelable.keys[n], arrayParcelable.values[n]);
            }
        }
    }

    /**
     * Write order is size, keys, values, and the Parcel constructor reads them back in that order,
     * so both must change together. The loops use size as their bound, not the array lengths.
     */
    static class SparseIntArrayParcelable implements Parcelable {
        int[] keys;
        int[] values;
        int size;

        SparseIntArrayParcelable() {
        }

        private SparseIntArrayParcelable(Parcel in) {
            size = in.readInt();
            keys = in.createIntArray();
            values = in.createIntArray();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(size);
            dest.writeIntArray(keys);
            dest.writeIntArray(values);
        }

        public static final Parcelable.Creator<SparseIntArrayParcelable> CREATOR =
                new Parcelable.Creator<SparseIntArrayParcelable>() {
            @Override
            public SparseIntArrayParcelable createFromParcel(Parcel source) {
                return new SparseIntArrayParcelable(source);
            }

            @Override
            public SparseIntArrayParcelable[] newArray(int size) {
                return new SparseIntArrayParcelable[size];
            }
        };
    }
}
