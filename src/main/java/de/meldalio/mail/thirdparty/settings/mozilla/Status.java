/*
 * Ranks a server or app configuration: UNKNOWN when nothing was found, UNSUPPORTED when settings
 * exist but cannot be used, SUPPORTED when complete. It is parcelled by name, and a null string
 * reads back as null.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import android.os.Parcel;
import android.os.Parcelable;

public enum Status implements Parcelable {
    UNKNOWN,
    UNSUPPORTED,
    SUPPORTED;

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            final String name = source.readString();
            return name != null ? valueOf(name) : null;
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
