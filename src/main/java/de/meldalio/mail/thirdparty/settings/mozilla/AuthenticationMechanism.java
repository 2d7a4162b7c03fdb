/*
 * Names the three ways a server can take credentials, as read from a provider's authentication
 * element, and lets them travel in an Android Parcel by constant name.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import android.os.Parcel;
import android.os.Parcelable;

public enum AuthenticationMechanism implements Parcelable {
    NONE,
    PASSWORD_PLAIN,
    PASSWORD_ENCRYPTED;

    public static final Creator<AuthenticationMechanism> CREATOR = new Creator<AuthenticationMechanism>() {
        @Override
        public AuthenticationMechanism createFromParcel(Parcel in) {
            final String name = in.readString();
            // A null string yields null, while a name with no matching constant makes valueOf
            // throw IllegalArgumentException.
            return name != null ? valueOf(name) : null;
        }

        @Override
        public AuthenticationMechanism[] newArray(int size) {
            return new AuthenticationMechanism[size];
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
