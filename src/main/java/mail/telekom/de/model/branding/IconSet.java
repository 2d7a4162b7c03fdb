/*
 * Holds four icon URL strings, an incoming and an outgoing icon and badge, and moves them across
 * Android Parcels. Callers fill it through the setters or the public fields, and the CREATOR
 * rebuilds it through the Parcel constructor, which must read the strings in the order
 * writeToParcel wrote them.
 */
package mail.telekom.de.model.branding;

import android.os.Parcel;
import android.os.Parcelable;

public class IconSet implements Parcelable {
    public String eiUrl, eoUrl, biUrl, boUrl;

    public static final Parcelable.Creator<IconSet> CREATOR = new Parcelable.Creator<IconSet>() {

        @Override
        public IconSet createFromParcel(Parcel source) {
            return new IconSet(source);
        }

        @Override
        public IconSet[] newArray(int size) {
            return new IconSet[size];
        }
    };

    public IconSet() {
    }

    public String getOutgoingBadgeUrl() {
        return boUrl;
    }

    public String getOutgoingIconUrl() {
        return eoUrl;
    }

    public String getIncomingBadgeUrl() {
        return biUrl;
    }

    public String getIncomingIconUrl() {
        return eiUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is ei, eo, bi, bo, and the Parcel constructor reads in that same order; a null URL
        // is written and read back as null.
        dest.writeString(eiUrl);
        dest.writeString(eoUrl);
        dest.writeString(biUrl);
        dest.writeString(boUrl);
    }

    public IconSet(Parcel in) {
        this.eiUrl = in.readString();
        this.eoUrl = in.readString();
        this.biUrl = in.readString();
        this.boUrl = in.readString();
    }

    public void setOutgoingBadgeUrl(String boUrl) {
        this.boUrl = boUrl;
    }

    public void setOutgoingIconUrl(String eoUrl) {
        this.eoUrl = eoUrl;
    }

    public void setIncomingBadgeUrl(String biUrl) {
        this.biUrl = biUrl;
    }

    public void setIncomingIconUrl(String eiUrl) {
        this.eiUrl = eiUrl;
    }

}
