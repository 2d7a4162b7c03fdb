/*
 * Bundles a header, a formatted text, attachment descriptions and an optional undo token, and
 * moves them between three forms. Gson JSON uses the serialized names, Android parcels are the
 * second form, and database ContentValues the third. toContentValues starts from the header's own
 * columns and adds the body, its format code and the attachments as one JSON string, and
 * fromContentValues reads the same keys back. The undo token travels only in JSON and parcels,
 * never in content values. Several getters and setters are aliases for the same header and text
 * fields.
 */
package de.meldalio.mail.model.messaging;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.database.ContentValueConvertable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A whole message: its header, its text and the descriptions of its attachments. A message that
 * was just sent may carry the token with which the sending can be undone.
 */
public class Message implements Parcelable, ContentValueConvertable {

    private static final String KEY_BODY = "body";
    private static final String KEY_BODY_FORMAT = "body_format";
    private static final String KEY_ATTACHMENT_META = "attachment_meta";
    /**
     * Gson reflection type used both to write and to read the attachment column, so the JSON array
     * decodes back into AttachmentMetaData elements.
     */
    private static final Type TYPE_LIST_ATTACHMENT_META = new TypeToken<List<AttachmentMetaData>>() {}.getType();

    @SerializedName("messageHeader")
    private MessageHeader header;

    @SerializedName("messageText")
    private MessageText text;

    @SerializedName("attachments")
    private List<AttachmentMetaData> attachments;

    @SerializedName("undoToken")
    private String undoToken;

    /**
     * A new message has an empty header and an empty attachment list but no text; text stays null
     * until it is set or read in.
     */
    public Message() {
        header = new MessageHeader();
        attachments = new ArrayList<AttachmentMetaData>();
    }

    /**
     * Reads in exactly the order writeToParcel writes: header, text string, format code,
     * attachments, token.
     */
    protected Message(Parcel in) {
        header = in.readParcelable(MessageHeader.class.getClassLoader());
        String textPart = in.readString();
        int textFormat = in.readInt();
        // A negative format code marks a message without text, so text stays null. Any other code
        // goes through fromType, which maps codes without a constant to UNKNOWN.
        text = textFormat < 0 ? null : new MessageText(MessageTextFormat.fromType(textFormat), textPart);
        attachments = new ArrayList<AttachmentMetaData>();
        in.readTypedList(attachments, AttachmentMetaData.CREATOR);
        undoToken = in.readString();
    }

    public MessageHeader getHeader() {
        return header;
    }

    public void setHeader(MessageHeader header) {
        this.header = header;
    }

    /** The header: the same as getHeader. */
    public MessageHeader getMessageHeader() {
        return header;
    }

    public MessageHeader getMessageData() {
        return header;
    }

    public MessageText getText() {
        return text;
    }

    public void setText(MessageText text) {
        this.text = text;
    }

    /** The text: the same as getText. */
    public MessageText getBody() {
        return text;
    }

    public void setBody(MessageText text) {
        this.text = text;
    }

    public MessageText getMessageBody() {
        return text;
    }

    public List<AttachmentMetaData> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentMetaData> attachments) {
        this.attachments = attachments;
    }

    /** The token with which a just sent message can be called back, or null. */
    public String getRecallToken() {
        return undoToken;
    }

    /**
     * The header's columns, then the text with its format and the attachment descriptions as
     * JSON.
     */
    @Override
    public ContentValues toContentValues() {
        // Without a header the values start empty, so only the message's own keys become columns.
        ContentValues values = header != null ? header.toContentValues() : new ContentValues();
        if (text != null) {
            values.put(KEY_BODY, text.getTextPart());
            // A text without a format is stored with UNKNOWN's code 0, so the format column is
            // never null when a body is written.
            values.put(KEY_BODY_FORMAT, text.getTextFormat() != null
                    ? text.getTextFormat().getType() : MessageTextFormat.UNKNOWN.getType());
        }
        // A null list writes no attachment column, while an empty list writes the JSON "[]".
        if (attachments != null) {
            values.put(KEY_ATTACHMENT_META, new Gson().toJson(attachments, TYPE_LIST_ATTACHMENT_META));
        }
        return values;
    }

    @Override
    public void fromContentValues(ContentValues values) {
        // Fills the existing header in place and creates one only when none is set.
        if (header == null) {
            header = new MessageHeader();
        }
        header.fromContentValues(values);
        // Without a body column the current text is kept. With a body but no format column the
        // format is UNKNOWN; a stored code of 2 becomes HTML.
        if (values.containsKey(KEY_BODY)) {
            Integer format = values.getAsInteger(KEY_BODY_FORMAT);
            text = new MessageText(format != null ? MessageTextFormat.fromType(format)
                    : MessageTextFormat.UNKNOWN, values.getAsString(KEY_BODY));
        }
        String attachmentJson = values.getAsString(KEY_ATTACHMENT_META);
        // A missing or empty attachment column leaves the current list unchanged.
        if (!TextUtils.isEmpty(attachmentJson)) {
            attachments = new Gson().fromJson(attachmentJson, TYPE_LIST_ATTACHMENT_META);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(header, flags);
        dest.writeString(text != null ? text.getTextPart() : null);
        // Writes -1 for no text, the marker the parcel constructor checks. Otherwise it writes the
        // format's type code, with UNKNOWN's 0 for a missing format.
        dest.writeInt(text == null ? -1 : text.getTextFormat() != null
                ? text.getTextFormat().getType() : MessageTextFormat.UNKNOWN.getType());
        dest.writeTypedList(attachments);
        dest.writeString(undoToken);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
