/*
 * Holds a recall result read by Gson and lets Android pass it between components in a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: value,
 * messageId, path. The nullable Boolean is packed into one byte so null survives the round trip.
 */
package de.meldalio.mail.service.internal.spica.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.FolderPath;

public class RecallMessageResponse implements Parcelable {

    @SerializedName("value")
    public Boolean value;

    @SerializedName("messageId")
    public String messageId;

    @SerializedName("folderPath")
    public FolderPath path;

    protected RecallMessageResponse(Parcel in) {
        // 0 = null, 1 = true, anything else = false
        byte tmpValue = in.readByte();
        value = tmpValue == 0 ? null : tmpValue == 1;
        messageId = in.readString();
        path = in.readParcelable(FolderPath.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 for null, 1 for true and 2 for false; the constructor reads 2 back as false, so
        // all three states round-trip.
        dest.writeByte((byte) (value == null ? 0 : value ? 1 : 2));
        dest.writeString(messageId);
        // path is written as a Parcelable and read back with FolderPath's class loader.
        dest.writeParcelable(path, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<RecallMessageResponse> CREATOR = new Creator<RecallMessageResponse>() {
        @Override
        public RecallMessageResponse createFromParcel(Parcel in) {
            return new RecallMessageResponse(in);
        }

        @Override
        public RecallMessageResponse[] newArray(int size) {
            return new RecallMessageResponse[size];
        }
    };

    public Boolean getValue() {
        return value;
    }

    public String getMessageId() {
        return messageId;
    }

    public FolderPath getPath() {
        return path;
    }
}
