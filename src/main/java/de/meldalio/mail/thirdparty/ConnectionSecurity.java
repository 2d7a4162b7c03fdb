/*
 * Lists the two connection security modes, each holding a string resource id for its display
 * label. It is parcelled by writing the constant's name and read back with valueOf.
 */
package de.meldalio.mail.thirdparty;

import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.R;

import de.meldalio.mail.util.Labeled;

/**
 * Connection security type 
 */
public enum ConnectionSecurity implements Parcelable, Labeled {
    STARTTLS(R.string.settings_email_connection_security_starttls),
    SSL_TLS(R.string.settings_email_connection_security_ssl_tls);
    
    public final static Parcelable.Creator<ConnectionSecurity> CREATOR = new Parcelable.Creator<ConnectionSecurity>(){
        @Override
        public ConnectionSecurity createFromParcel(Parcel parcel) {
            final String name = parcel.readString();
            // A null name yields null; a name that matches no constant makes valueOf throw
            // IllegalArgumentException.
            return name != null ? ConnectionSecurity.valueOf(name) : null;
        }
        
        @Override
        public ConnectionSecurity[] newArray(int size) {
            return new ConnectionSecurity[size];
        }
    };
    
    public final int labelId; 

    private ConnectionSecurity(int labelId) {
        this.labelId = labelId;
    }

    @Override
    public int getLabelId() {
        return labelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing name() rather than the ordinal means reordering constants keeps old parcels
        // readable, while renaming a constant does not.
        dest.writeString(name());
    }
      
}
