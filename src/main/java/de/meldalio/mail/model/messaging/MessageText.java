/*
 * Holds a message text and its format, mapped by Gson through the "textFormat" and "textPart" keys
 * and carried in Android parcels. Several getter and setter pairs are aliases for the same two
 * fields. In a parcel the format is written as the enum's ordinal rather than its type code, with
 * -1 for no format, and it is read back by ordinal.
 */
package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The text of a message, with its format (plain text or HTML).
 */
public class MessageText implements Parcelable {

    @SerializedName("textFormat")
    private MessageTextFormat textFormat;

    @SerializedName("textPart")
    private String textPart = "";

    public MessageText() {
    }

    public MessageText(MessageTextFormat textFormat, String textPart) {
        this.textFormat = textFormat;
        this.textPart = textPart;
    }

    public MessageTextFormat getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(MessageTextFormat textFormat) {
        this.textFormat = textFormat;
    }

    public String getTextPart() {
        return textPart;
    }

    public void setTextPart(String textPart) {
        this.textPart = textPart;
    }

    /** The format: the same as getTextFormat. */
    public MessageTextFormat getContentType() {
        return textFormat;
    }

    public void setContentType(MessageTextFormat textFormat) {
        this.textFormat = textFormat;
    }

    public MessageTextFormat getFormat() {
        return textFormat;
    }

    /** The text: the same as getTextPart. */
    public String getContent() {
        return textPart;
    }

    public void setContent(String textPart) {
        this.textPart = textPart;
    }

    public String getText() {
        return textPart;
    }

    public void setText(String textPart) {
        this.textPart = textPart;
    }

    protected MessageText(Parcel in) {
        int format = in.readInt();
        // Example: PLAIN has ordinal 0 and HTML ordinal 1, so an HTML text is written as 1 and
        // read back as values()[1]. A -1 gives a null format.
        textFormat = format < 0 ? null : MessageTextFormat.values()[format];
        textPart = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textFormat == null ? -1 : textFormat.ordinal());
        dest.writeString(textPart);
    }

    public static final Creator<MessageText> CREATOR = new Creator<MessageText>() {
        @Override
        public MessageText createFromParcel(Parcel in) {
            return new MessageText(in);
        }

        @Override
        public MessageText[] newArray(int size) {
            return new MessageText[size];
        }
    };
}
