/*
 * Carries one outgoing message between three forms: an outbox table row, read by the cursor
 * constructor and written by toContentValues; a Parcel, written by writeToParcel and read by the
 * parcel constructor; and the object the composer fills in. Attachment lists go into the row as
 * Gson JSON. In the parcel, the composer's items go as a typed list and the metadata lists go as
 * JSON strings. The row stores fewer fields than the parcel: the reply parts, the inline
 * attachments and the receipt flag live only in the parcel. replyToMessage, forwardMessage,
 * dispositionFor and setOutboxInfo set the send type together with the message it refers to, and
 * isSameContent compares two messages field by field.
 */
package de.meldalio.mail.model.messaging;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.database.Contract;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A message on its way out: written in the composer (new, reply, forward, draft) or made as a read
 * receipt, kept in the outbox table until it is sent. It holds the header, the body, the
 * attachments added in the composer, the original message's attachments that go along, and the
 * parts of a reply or forward (the new text, the original header and body, the footer) that are
 * merged into the body before sending.
 */
public class DispositionMessage implements Parcelable, Contract.Messages.Outbox.Columns {

    /** How the message is sent. Stored as its ordinal in the outbox table. */
    public enum SendType {
        /**
         * Both the row and the parcel hold these as ordinals, and both constructors index values()
         * with them, so new constants go at the end; reordering would change the meaning of stored
         * rows.
         */
        SEND_TYPE_NORMAL, SEND_TYPE_REPLY, SEND_TYPE_FORWARD, SEND_TYPE_DRAFT, SEND_TYPE_DISPOSITION
    }

    /**
     * Generic element types are erased at runtime, so Gson needs these tokens to rebuild each list
     * with the right element class; the same token is used for writing and reading.
     */
    private static final Type TYPE_LIST_COMPOSE_ATTACHMENTS = new TypeToken<List<ComposeAttachmentItem>>() {}.getType();
    private static final Type TYPE_LIST_ATTACHMENT_META = new TypeToken<List<AttachmentMetaData>>() {}.getType();
    /** Columns of an inbox row that the header writes and the outbox table lacks. */
    private static final String[] INBOX_ONLY_COLUMNS = { "date_received", "forwarded", "answered", "flagged", "seen",
            "size", "listUnsubscribe", "headerfields", "td_result_check_id", "td_result_path_id", "td_result_bi_flag",
            "td_result_bo_flag", "td_result_ei_flag", "td_result_eo_flag" };

    /**
     * May be null; toContentValues, setOutboxInfo and isSameContent each check for that.
     */
    private MessageHeader header;
    /**
     * Null when the row had neither a body nor a format; the parcel marks this case with format
     * -1.
     */
    private MessageText bodyPart;

    private SendType sendType = SendType.SEND_TYPE_NORMAL;
    /** For a draft: the type the draft is sent as later. */
    private SendType originalSendType = SendType.SEND_TYPE_NORMAL;

    /** The message replied to or forwarded. */
    private String originalFolderPath;
    /**
     * Filled by replyToMessage, forwardMessage or dispositionFor, or from the reference columns of
     * a row.
     */
    private String originalMessageId;

    /** The draft on the server this message was saved as. */
    private String draftId;

    /**
     * Starts empty; the cursor constructor replaces it only when the row holds non-empty JSON.
     */
    private List<ComposeAttachmentItem> attachments = new ArrayList<>();
    /**
     * Stays null unless set or found in the row.
     */
    private List<AttachmentMetaData> attachmentMetas;
    /**
     * Carried only in the parcel, never in the outbox row.
     */
    private List<AttachmentMetaData> inlineAttachments;

    /**
     * These four reply and forward parts, like dispositionNotification, are kept only in the
     * parcel, so a message read back from the outbox row has them null or false.
     */
    private String newText;
    private String originalHeader;
    private MessageText originalBody;
    private String footer;

    private boolean dispositionNotification;
    /**
     * Status and try count are stored in the row and in the parcel.
     */
    private String sendingStatus;
    private int sendingTries;

    public DispositionMessage() {
    }

    /** Reads an outbox row; columns missing from the projection keep their defaults. */
    public DispositionMessage(Cursor cursor) {
        // The header is built first so that the account, id and folder columns below can be set on
        // it.
        header = headerOfOutboxRow(cursor);
        int index = cursor.getColumnIndex(KEY_ACCOUNT_MD5);
        if (index != -1) {
            header.setAccountMd5(cursor.getString(index));
        }
        index = cursor.getColumnIndex(KEY_MSG_ID);
        if (index != -1) {
            header.setMessageId(cursor.getString(index));
        }
        index = cursor.getColumnIndex(KEY_ORIGINAL_FOLDER_PATH);
        // The folder path is set only for a non-null value, so a null column keeps the header's
        // default.
        if (index != -1 && cursor.getString(index) != null) {
            header.setFolderPath(new FolderPath(cursor.getString(index)));
        }
        Integer bodyFormat = getInt(cursor, KEY_BODY_FORMAT);
        String body = getString(cursor, KEY_BODY);
        // A body is made when either column has a value; a row with body "Hi" and a null format
        // gives a MessageText of UNKNOWN format holding "Hi".
        if (body != null || bodyFormat != null) {
            bodyPart = new MessageText(bodyFormat != null ? MessageTextFormat.fromType(bodyFormat)
                    : MessageTextFormat.UNKNOWN, body);
        }
        Integer type = getInt(cursor, KEY_SEND_TYPE);
        // An out-of-range value, such as 7 with five constants, or a missing column keeps
        // SEND_TYPE_NORMAL instead of throwing.
        if (type != null && type >= 0 && type < SendType.values().length) {
            sendType = SendType.values()[type];
        }
        originalFolderPath = getString(cursor, KEY_FOLDER_PATH_REF);
        originalMessageId = getString(cursor, KEY_MSG_ID_REF);
        String draftFolderPath = getString(cursor, KEY_FOLDER_PATH_DRAFT_REF);
        // The draft's folder is used as the reference folder only when the row names no original
        // folder.
        if (draftFolderPath != null && originalFolderPath == null) {
            originalFolderPath = draftFolderPath;
        }
        draftId = getString(cursor, KEY_FOLDER_ID_DRAFT_REF);
        sendingStatus = getString(cursor, KEY_SENDING_STATUS);
        Integer tries = getInt(cursor, KEY_SENDING_TRIES_COUNT);
        // A missing or NULL count reads as 0.
        sendingTries = tries != null ? tries : 0;
        Gson gson = new Gson();
        String composeJson = getString(cursor, KEY_COMPOSE_ATTACHMENTS_JSON);
        // Gson gives null for the JSON text "null", so that case also ends with an empty list,
        // never a null one.
        if (!TextUtils.isEmpty(composeJson)) {
            List<ComposeAttachmentItem> list = gson.fromJson(composeJson, TYPE_LIST_COMPOSE_ATTACHMENTS);
            attachments = list != null ? list : new ArrayList<ComposeAttachmentItem>();
        }
        String metaJson = getString(cursor, KEY_ATTACHMENT_META);
        if (!TextUtils.isEmpty(metaJson)) {
            // Unlike the composer's list, this one stays null when the column is empty.
            attachmentMetas = gson.fromJson(metaJson, TYPE_LIST_ATTACHMENT_META);
        }
    }

    /** The header columns of an outbox row, which has none of the inbox's flags. */
    private static MessageHeader headerOfOutboxRow(Cursor cursor) {
        // Only the shared columns are read here; the inbox-only flags are never set, which matches
        // toContentValues dropping them.
        MessageHeader header = new MessageHeader();
        Gson gson = new Gson();
        header.setUniqueMessageId(getString(cursor, "unique_msg_id"));
        header.setSubject(getString(cursor, "subject"));
        int index = cursor.getColumnIndex("date_sent");
        // A NULL date leaves the sent date unset rather than turning it into the epoch.
        if (index != -1 && !cursor.isNull(index)) {
            header.setDateSent(new Date(cursor.getLong(index)));
        }
        Integer priority = getInt(cursor, "priority");
        if (priority != null) {
            header.setPriority(Priority.fromInternalValue(priority));
        }
        Integer umsType = getInt(cursor, "ums_type");
        if (umsType != null) {
            header.setUmsType(UmsType.fromType(umsType));
        }
        Integer hasAttachments = getInt(cursor, "has_attachments");
        // Only the exact value 1 counts as true; 0, 2 or NULL give false.
        header.setHasAttachments(hasAttachments != null && hasAttachments == 1);
        header.setSender(gson.fromJson(getString(cursor, "sender"), MessageAddress.class));
        // The column holds a single address, which is wrapped in a one-element list for the
        // header.
        header.setReplyTo(Collections.singletonList(gson.fromJson(getString(cursor, "reply_to"), MessageAddress.class)));
        header.setRecipients(gson.<List<MessageAddress>>fromJson(getString(cursor, "recipients"), MessageHeader.TYPE_LIST_MESSAGE_ADDRESS));
        header.setRecipientsCC(gson.<List<MessageAddress>>fromJson(getString(cursor, "recipients_cc"), MessageHeader.TYPE_LIST_MESSAGE_ADDRESS));
        header.setRecipientsBCC(gson.<List<MessageAddress>>fromJson(getString(cursor, "recipients_bcc"), MessageHeader.TYPE_LIST_MESSAGE_ADDRESS));
        return header;
    }

    /**
     * Null both for a column missing from the projection and for a NULL value.
     */
    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index != -1 ? cursor.getString(index) : null;
    }

    /**
     * Returns null rather than 0 for a missing column or a NULL value, so callers can keep their
     * defaults.
     */
    private static Integer getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index != -1 && !cursor.isNull(index) ? cursor.getInt(index) : null;
    }

    /** The outbox row of this message. */
    public ContentValues toContentValues() {
        // The header writes an inbox row; the columns that the outbox table lacks are then removed
        // so that inserting these values into the outbox does not name unknown columns.
        ContentValues values = header != null ? header.toContentValues() : new ContentValues();
        for (String column : INBOX_ONLY_COLUMNS) {
            values.remove(column);
        }
        // Without a header these three columns are left out altogether.
        if (header != null) {
            values.put(KEY_ACCOUNT_MD5, header.getAccountMd5());
            values.put(KEY_MSG_ID, header.getMessageId());
            values.put(KEY_ORIGINAL_FOLDER_PATH, header.getFolderPath() != null ? header.getFolderPath().getPath() : null);
        }
        if (bodyPart != null) {
            values.put(KEY_BODY, bodyPart.getTextPart());
            // A body with no format is stored with the UNKNOWN type, which the cursor constructor
            // reads back through fromType.
            values.put(KEY_BODY_FORMAT, bodyPart.getTextFormat() != null
                    ? bodyPart.getTextFormat().getType() : MessageTextFormat.UNKNOWN.getType());
        }
        values.put(KEY_SEND_TYPE, sendType.ordinal());
        // The draft flag is not a field of its own; it is derived from the send type on each
        // write.
        values.put(KEY_IS_DRAFT, sendType == SendType.SEND_TYPE_DRAFT);
        values.put(KEY_FOLDER_PATH_REF, originalFolderPath);
        values.put(KEY_MSG_ID_REF, originalMessageId);
        values.put(KEY_FOLDER_ID_DRAFT_REF, draftId);
        values.put(KEY_SENDING_STATUS, sendingStatus);
        values.put(KEY_SENDING_TRIES_COUNT, sendingTries);
        Gson gson = new Gson();
        // Always written, so an empty list is stored as "[]".
        values.put(KEY_COMPOSE_ATTACHMENTS_JSON, gson.toJson(attachments, TYPE_LIST_COMPOSE_ATTACHMENTS));
        // Left out when null, so an update of an existing row keeps whatever metadata the column
        // already holds.
        if (attachmentMetas != null) {
            values.put(KEY_ATTACHMENT_META, gson.toJson(attachmentMetas, TYPE_LIST_ATTACHMENT_META));
        }
        return values;
    }

    public MessageHeader getHeader() {
        return header;
    }

    public void setHeader(MessageHeader header) {
        this.header = header;
    }

    /** The header: the same as getHeader. */
    public MessageHeader getMessage() {
        return header;
    }

    /**
     * Returns the header, like getHeader.
     */
    public MessageHeader getHeaders() {
        return header;
    }

    /**
     * Returns the header, like getHeader.
     */
    public MessageHeader getAddressListTypes() {
        return header;
    }

    public MessageText getBodyPart() {
        return bodyPart;
    }

    public void setBodyPart(MessageText bodyPart) {
        this.bodyPart = bodyPart;
    }

    /** The body: the same as getBodyPart. */
    public MessageText getBody() {
        return bodyPart;
    }

    public void setBody(MessageText bodyPart) {
        this.bodyPart = bodyPart;
    }

    public SendType getSendType() {
        return sendType;
    }

    /** For a draft, the type it is sent as later; else the send type. */
    public SendType getOriginalSendType() {
        // For a draft saved from a reply this gives SEND_TYPE_REPLY; for any other message it is
        // the send type itself.
        return sendType == SendType.SEND_TYPE_DRAFT ? originalSendType : sendType;
    }

    public boolean isReply() {
        return sendType == SendType.SEND_TYPE_REPLY;
    }

    public boolean isForward() {
        return sendType == SendType.SEND_TYPE_FORWARD;
    }

    public boolean isReplyDraft() {
        // True only for a draft whose later type was set to reply by setOutboxInfo.
        return sendType == SendType.SEND_TYPE_DRAFT && originalSendType == SendType.SEND_TYPE_REPLY;
    }

    public boolean isForwardDraft() {
        return sendType == SendType.SEND_TYPE_DRAFT && originalSendType == SendType.SEND_TYPE_FORWARD;
    }

    /** Whether the message is a read receipt. */
    public boolean getMessageIds() {
        return sendType == SendType.SEND_TYPE_DISPOSITION;
    }

    /** Makes the message a reply to the given message. */
    public void replyToMessage(String folderPath, String messageId) {
        // originalSendType is left as it is; it matters only once the message becomes a draft.
        sendType = SendType.SEND_TYPE_REPLY;
        originalFolderPath = folderPath;
        originalMessageId = messageId;
    }

    /** Makes the message a forward of the given message. */
    public void forwardMessage(String folderPath, String messageId) {
        sendType = SendType.SEND_TYPE_FORWARD;
        originalFolderPath = folderPath;
        originalMessageId = messageId;
    }

    /** Makes the message the read receipt of the given message. */
    public void dispositionFor(String folderPath, String messageId) {
        sendType = SendType.SEND_TYPE_DISPOSITION;
        originalFolderPath = folderPath;
        originalMessageId = messageId;
    }

    /**
     * Marks the message as the draft saved under the given id in the given folder; the given type
     * is the one it is sent as later.
     */
    public void setOutboxInfo(String draftFolderPath, String draftId, SendType type) {
        // Passing SEND_TYPE_DRAFT keeps the earlier later-type: a reply marked with REPLY ends as
        // a DRAFT whose getOriginalSendType is REPLY, and marking it again with DRAFT keeps REPLY.
        this.draftId = draftId;
        if (type != SendType.SEND_TYPE_DRAFT) {
            originalSendType = type;
        }
        sendType = SendType.SEND_TYPE_DRAFT;
        // The header moves to the draft folder, while the references to the original message stay
        // unchanged.
        if (header != null && draftFolderPath != null) {
            header.setFolderPath(new FolderPath(draftFolderPath));
        }
    }

    public String getOriginalFolderPath() {
        return originalFolderPath;
    }

    public String getOriginalMessageId() {
        return originalMessageId;
    }

    /** The folder of the message replied to or forwarded: the same as getOriginalFolderPath. */
    public String getSourceFolderPath() {
        return originalFolderPath;
    }

    public String getSourceMessageId() {
        return originalMessageId;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    /** The server id of the draft this message replaces, or null. */
    public String getDraftMessageId() {
        return draftId;
    }

    public List<ComposeAttachmentItem> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ComposeAttachmentItem> attachments) {
        // The given list itself is kept, so later changes to it show up here and in the next row
        // or parcel written.
        this.attachments = attachments;
    }

    /** The attachments added in the composer: the same as getAttachments. */
    public List<ComposeAttachmentItem> getComposeAttachments() {
        return attachments;
    }

    /** The original message's attachments that go along with a reply or forward. */
    public List<AttachmentMetaData> getAttachmentMetas() {
        return attachmentMetas;
    }

    public void setAttachmentMetas(List<AttachmentMetaData> attachmentMetas) {
        this.attachmentMetas = attachmentMetas;
    }

    /** The attachments already on the server: the same as getAttachmentMetas. */
    public List<AttachmentMetaData> getServerAttachments() {
        return attachmentMetas;
    }

    public List<AttachmentMetaData> getInlineAttachments() {
        return inlineAttachments;
    }

    public void setInlineAttachments(List<AttachmentMetaData> inlineAttachments) {
        this.inlineAttachments = inlineAttachments;
    }

    /** The text the user wrote. */
    public String getNewText() {
        return newText;
    }

    public void setBodyText(String text) {
        newText = text;
    }

    public void setReplyText(String text) {
        newText = text;
    }

    /** The header of the original message that is put above the quoted text. */
    public String getReplyHeader() {
        return originalHeader;
    }

    public void setOriginalHeader(String originalHeader) {
        this.originalHeader = originalHeader;
    }

    public void setOriginalBody(MessageText originalBody) {
        this.originalBody = originalBody;
    }

    /** The text of the original message, or null. */
    public String getMessageText() {
        // Only the text is returned; the format of the original body is dropped.
        return originalBody != null ? originalBody.getTextPart() : null;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    /** The footer put below the quoted text. */
    public String getQuoteInfo() {
        return footer;
    }

    public boolean isDispositionNotification() {
        return dispositionNotification;
    }

    public void setDispositionNotification(boolean dispositionNotification) {
        this.dispositionNotification = dispositionNotification;
    }

    /**
     * Whether both messages hold the same recipients, subject, body, priority and attachments
     * (attachments by count and name, in order).
     */
    public boolean isSameContent(DispositionMessage other) {
        // A null message never matches.
        if (other == null) {
            return false;
        }
        Gson gson = new Gson();
        MessageHeader otherHeader = other.getHeader();
        if (header == null || otherHeader == null) {
            // When either header is null, the two match only if both are null and their bodies
            // give the same JSON.
            return header == otherHeader && gson.toJson(bodyPart).equals(gson.toJson(other.bodyPart));
        }
        // Recipient lists are compared by their Gson JSON, so order and every serialized field of
        // each address count. The text is the new text when set and the body text otherwise, so a
        // reply holding "Thanks" as new text matches a draft whose body is "Thanks".
        if (!gson.toJson(header.getRecipients()).equals(gson.toJson(otherHeader.getRecipients()))
                || !gson.toJson(header.getRecipientsCC()).equals(gson.toJson(otherHeader.getRecipientsCC()))
                || !gson.toJson(header.getRecipientsBCC()).equals(gson.toJson(otherHeader.getRecipientsBCC()))
                || !TextUtils.equals(header.getSubject(), otherHeader.getSubject())
                || header.getPriority() != otherHeader.getPriority()
                || !TextUtils.equals(newText != null ? newText : getBodyContent(),
                        other.newText != null ? other.newText : other.getBodyContent())) {
            return false;
        }
        // A null list counts as zero attachments.
        int size = attachments != null ? attachments.size() : 0;
        int otherSize = other.attachments != null ? other.attachments.size() : 0;
        if (size != otherSize) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            // Only names are compared, so two different files with the same name count as equal.
            if (!TextUtils.equals(attachments.get(i).getName(), other.attachments.get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    private String getBodyContent() {
        return bodyPart != null ? bodyPart.getTextPart() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the order of reads in the parcel constructor
        // exactly; any field added must go into both at the same place.
        dest.writeParcelable(header, flags);
        // -1 marks a null body; otherwise the format's type is written, with UNKNOWN standing for
        // a missing format.
        dest.writeInt(bodyPart == null ? -1 : bodyPart.getTextFormat() != null
                ? bodyPart.getTextFormat().getType() : MessageTextFormat.UNKNOWN.getType());
        dest.writeString(bodyPart != null ? bodyPart.getTextPart() : null);
        dest.writeInt(sendType.ordinal());
        dest.writeInt(originalSendType.ordinal());
        dest.writeString(originalFolderPath);
        dest.writeString(originalMessageId);
        dest.writeString(draftId);
        // Each item writes its own fields; its thumbnail is not among them, so it has to be loaded
        // again after restoring.
        dest.writeTypedList(attachments);
        // The metadata lists go as JSON, with a null string standing for a null list.
        dest.writeString(attachmentMetas != null ? new Gson().toJson(attachmentMetas, TYPE_LIST_ATTACHMENT_META) : null);
        dest.writeString(inlineAttachments != null ? new Gson().toJson(inlineAttachments, TYPE_LIST_ATTACHMENT_META) : null);
        dest.writeString(newText);
        dest.writeString(originalHeader);
        dest.writeInt(originalBody == null ? -1 : originalBody.getTextFormat() != null
                ? originalBody.getTextFormat().getType() : MessageTextFormat.UNKNOWN.getType());
        dest.writeString(originalBody != null ? originalBody.getTextPart() : null);
        dest.writeString(footer);
        dest.writeInt(dispositionNotification ? 1 : 0);
        dest.writeString(sendingStatus);
        dest.writeInt(sendingTries);
    }

    protected DispositionMessage(Parcel in) {
        header = in.readParcelable(MessageHeader.class.getClassLoader());
        int bodyFormat = in.readInt();
        String body = in.readString();
        bodyPart = bodyFormat < 0 ? null : new MessageText(MessageTextFormat.fromType(bodyFormat), body);
        // The ordinals are used as indexes without a range check; they are valid only if they came
        // from writeToParcel with the same enum.
        sendType = SendType.values()[in.readInt()];
        originalSendType = SendType.values()[in.readInt()];
        originalFolderPath = in.readString();
        originalMessageId = in.readString();
        draftId = in.readString();
        // readTypedList fills the list it is given, so a fresh one is made first.
        attachments = new ArrayList<>();
        in.readTypedList(attachments, ComposeAttachmentItem.CREATOR);
        Gson gson = new Gson();
        String metaJson = in.readString();
        // A null string restores a null list, so the difference between null and empty survives
        // the parcel.
        attachmentMetas = metaJson != null ? gson.<List<AttachmentMetaData>>fromJson(metaJson, TYPE_LIST_ATTACHMENT_META) : null;
        String inlineJson = in.readString();
        inlineAttachments = inlineJson != null ? gson.<List<AttachmentMetaData>>fromJson(inlineJson, TYPE_LIST_ATTACHMENT_META) : null;
        newText = in.readString();
        originalHeader = in.readString();
        int originalFormat = in.readInt();
        String originalText = in.readString();
        // A negative format gives a null original body, matching the -1 written for it.
        originalBody = originalFormat < 0 ? null : new MessageText(MessageTextFormat.fromType(originalFormat), originalText);
        footer = in.readString();
        dispositionNotification = in.readInt() != 0;
        sendingStatus = in.readString();
        sendingTries = in.readInt();
    }

    public static final Creator<DispositionMessage> CREATOR = new Creator<DispositionMessage>() {
        @Override
        public DispositionMessage createFromParcel(Parcel in) {
            return new DispositionMessage(in);
        }

        @Override
        public DispositionMessage[] newArray(int size) {
            return new DispositionMessage[size];
        }
    };
}
