/*
 * Pairs a display name with a mail address, exchanged through Gson and Android parcels. equals and
 * hashCode both use the two fields and treat null as a value of its own, so addresses with the
 * same name and address are equal. toString and getDisplayName fall back to the address when the
 * name is empty.
 */
package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail address with the name shown for it, as a sender or a recipient of a message.
 */
public class MessageAddress implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    public MessageAddress() {
    }

    public MessageAddress(String name, String address) {
        this.name = name;
        this.address = address;
    }

    protected MessageAddress(Parcel in) {
        name = in.readString();
        address = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The recipients of a reply to this address: this address, or none when it has no address.
     */
    public List<MessageAddress> getRecipients() {
        ArrayList<MessageAddress> recipients = new ArrayList<>();
        if (!TextUtils.isEmpty(address)) {
            recipients.add(this);
        }
        return recipients;
    }

    /** The name when there is one, else the address. */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? address : name;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? String.valueOf(address) : name + " <" + address + ">";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageAddress)) {
            return false;
        }
        MessageAddress other = (MessageAddress) obj;
        // TextUtils.equals treats two nulls as equal, which matches hashCode's 0 for a null field.
        return TextUtils.equals(name, other.name) && TextUtils.equals(address, other.address);
    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(name) + hash(address), with 0 for null, so equal addresses always get
        // equal hashes.
        int result = name != null ? name.hashCode() : 0;
        return 31 * result + (address != null ? address.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Creator<MessageAddress> CREATOR = new Creator<MessageAddress>() {
        @Override
        public MessageAddress createFromParcel(Parcel in) {
            return new MessageAddress(in);
        }

        @Override
        public MessageAddress[] newArray(int size) {
            return new MessageAddress[size];
        }
    };
}
