/*
 * Tells a server config apart as the IMAP storage side or the SMTP transport side; it is parcelled
 * by constant name, so renaming a constant changes what is written and read back.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import android.os.Parcel;
import android.os.Parcelable;

public enum Protocol implements Parcelable {
    IMAP,
    SMTP;

    public static final Creator<Protocol> CREATOR = new Creator<Protocol>() {
        @Override
        public Protocol createFromParcel(Parcel in) {
            final String name = in.readString();
            return name != null ? valueOf(name) : null;
        }

        @Override
        public Protocol[] newArray(int size) {
            return new Protocol[size];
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
