/*
 * Wraps a list of long ids so it can travel in a Parcel: writeToParcel writes the list, and
 * CREATOR rebuilds an instance by reading that list back through the private Parcel constructor.
 */
package de.meldalio.mail.emma.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelableTokens implements Parcelable {

    public final List<Long> ids;

    public List<Long> getIds() {
        return ids;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeList(ids);
    }

    public ParcelableTokens(final List<Long> ids) {
        this.ids = ids;
    }

    private ParcelableTokens(final Parcel in) {
        // Must stay in step with the single writeList call in writeToParcel, because the Parcel is
        // read in the order it was written.
        this.ids = in.readArrayList(ArrayList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the parcel contents hold no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<ParcelableTokens> CREATOR = new Parcelable.Creator<ParcelableTokens>()
    {
        @Override
        public ParcelableTokens createFromParcel(final Parcel in) {
            return new ParcelableTokens(in);
        }

        @Override
        public ParcelableTokens[] newArray(final int size) {
            return new ParcelableTokens[size];
        }

    };
}
