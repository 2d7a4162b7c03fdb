/*
 * A list of message headers that is itself parcelable. writeToParcel writes its elements as a
 * typed list, and the parcel constructor reads them back through MessageHeader's CREATOR in the
 * same order.
 */
package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The headers of the messages of a folder, in the order in which the server lists them.
 */
public class MessageList extends ArrayList<MessageHeader> implements Parcelable {

    public MessageList() {
    }

    protected MessageList(Parcel in) {
        // Reads straight into this list, which is empty right after construction.
        in.readTypedList(this, MessageHeader.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }

    public static final Creator<MessageList> CREATOR = new Creator<MessageList>() {
        @Override
        public MessageList createFromParcel(Parcel in) {
            return new MessageList(in);
        }

        @Override
        public MessageList[] newArray(int size) {
            return new MessageList[size];
        }
    };
}
