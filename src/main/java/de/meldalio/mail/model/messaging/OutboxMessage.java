/*
 * Models an outgoing mail on top of Message: its send mode (normal, reply, forward or draft),
 * references to the message it replies to, forwards or came from as a draft, compose attachments,
 * a sending status string and a try counter. It converts to and from database rows three ways: the
 * Cursor constructor reads only the columns present, toContentValues and fromContentValues use the
 * same column names, and a Parcel pair carries it between components. Address lists and
 * attachments are stored as Gson JSON. Send modes are stored by enum ordinal, and the Parcel read
 * order must match the write order field by field.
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

public class OutboxMessage extends Message implements Parcelable, Contract.Messages.Outbox.Columns{

    /**
     * Cursor.getColumnIndex returns -1 for a column the row lacks, so each read below is skipped
     * and its field keeps its default when a query projects only some columns.
     */
    private static final int INVALID_COLUMN_INDEX = -1;

    /**
     * The ordinals of these constants are what "send_type" and the parcel hold, so reordering
     * them, or inserting one before the end, changes the meaning of saved rows.
     */
    public enum OutboxMessageType {
        SEND_TYPE_NORMAL, SEND_TYPE_REPLY, SEND_TYPE_FORWARD, SEND_TYPE_DRAFT
    }

    /**
     * sendType is the current mode, while draftType is the mode a draft carries; setTypeDraft sets
     * draftType, and it stays SEND_TYPE_DRAFT otherwise.
     */
    private OutboxMessageType sendType = OutboxMessageType.SEND_TYPE_NORMAL;
    private OutboxMessageType draftType = OutboxMessageType.SEND_TYPE_DRAFT;

    /**
     * Reply and forward targets, set by setTypeForward and setTypeReply and cleared by
     * setTypeNormal.
     */
    private String referenceMessageFolderPath;
    private String referencedMessageID;

    /**
     * The original message a draft refers to, kept apart from the reply and forward references.
     */
    private String referenceDraftOriginalMessagePath;
    private String referenceDraftOriginalMessageId;

    private List<ComposeAttachment> composeAttachments;

    /**
     * Status text starts as "cleanstatus" and is replaced by whatever the
     * "error_sending_from_spica" column holds.
     */
    private String sendingStatusOrError = "cleanstatus";
    /**
     * Number of send attempts, persisted in "sending_tries_counter".
     */
    private int sendingTries = 0;


    public String getSendingStatus(){
        return sendingStatusOrError;
    }

    /**
     * Goes through setTypeNormal so that a new message starts with no reply or forward reference.
     */
    public OutboxMessage() {
        setTypeNormal();
    }

    /**
     * Builds text, header, attachments and outbox fields from the cursor's current row; the cursor
     * must already be positioned on a row.
     */
    public OutboxMessage(Cursor cursor) {
        MessageText messageText = new MessageText();
        int columnIndex = cursor.getColumnIndex("body_format");
        if (isColumnIndexValid(columnIndex)) {
            messageText.setTextFormat(MessageTextFormat.fromType(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("body");
        if (isColumnIndexValid(columnIndex)) {
            messageText.setTextPart(cursor.getString(columnIndex));
        }
        setText(messageText);

        MessageHeader messageHeader = new MessageHeader();
        columnIndex = cursor.getColumnIndex("account");
        if (isColumnIndexValid(columnIndex)) {
            messageHeader.setAccountMd5(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("date_sent");
        if (isColumnIndexValid(columnIndex)) {
            messageHeader.setDateSent(new Date(cursor.getLong(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("subject");
        if (isColumnIndexValid(columnIndex)) {
            messageHeader.setSubject(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("priority");
        if (isColumnIndexValid(columnIndex)) {
            messageHeader.setPriority(Priority.fromInternalValue(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("ums_type");
        if (isColumnIndexValid(columnIndex)) {
            messageHeader.setUmsType(UmsType.fromType(cursor.getInt(columnIndex)));
        }

        Gson gson = new Gson();
        columnIndex = cursor.getColumnIndex("recipients");
        if (isColumnIndexValid(columnIndex)) {
            // Recipient columns hold a JSON array parsed with the header's list type; the cc and
            // bcc columns below are parsed the same way.
            List<MessageAddress> messageAddresses = gson.fromJson(cursor.getString(columnIndex), MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
            messageHeader.setRecipients(messageAddresses);
        }
        columnIndex = cursor.getColumnIndex("recipients_cc");
        if (isColumnIndexValid(columnIndex)) {
            List<MessageAddress> messageAddresses = gson.fromJson(cursor.getString(columnIndex), MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
            messageHeader.setRecipientsCC(messageAddresses);
        }
        columnIndex = cursor.getColumnIndex("recipients_bcc");
        if (isColumnIndexValid(columnIndex)) {
            List<MessageAddress> messageAddresses = gson.fromJson(cursor.getString(columnIndex), MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
            messageHeader.setRecipientsBCC(messageAddresses);
        }
        columnIndex = cursor.getColumnIndex("reply_to");
        if (isColumnIndexValid(columnIndex)) {
            // "reply_to" holds a single JSON address, which is wrapped in a one-element list
            // because the header keeps a list.
            MessageAddress replyTo = gson.fromJson(cursor.getString(columnIndex), MessageAddress.class);
            messageHeader.setReplyTo(Collections.singletonList(replyTo));
        }
        columnIndex = cursor.getColumnIndex("sender");
        if (isColumnIndexValid(columnIndex)) {
            MessageAddress sender = gson.fromJson(cursor.getString(columnIndex), MessageAddress.class);
            messageHeader.setSender(sender);
        }

        columnIndex = cursor.getColumnIndex("msg_id");
        if (isColumnIndexValid(columnIndex)) {
            messageHeader.setMessageId(cursor.getString(columnIndex));
        }


        columnIndex = cursor.getColumnIndex("folder_path");
        if (isColumnIndexValid(columnIndex)) {
            messageHeader.setFolderPath(new FolderPath(cursor.getString(columnIndex)));
        }

        setHeader(messageHeader);



        // Stays "" when the row has no compose attachment column; it is parsed only after the send
        // type has been read.
        String composeAttachmentsAsJson = "";
        columnIndex = cursor.getColumnIndex("compose_attachemts_json");
        if (isColumnIndexValid(columnIndex)) {
            composeAttachmentsAsJson = cursor.getString(columnIndex);
        }

        Type attachMetaDataListType = new TypeToken<List<AttachmentMetaData>>() {}.getType();

        columnIndex = cursor.getColumnIndex("attachment_meta");
        if (isColumnIndexValid(columnIndex)) {
            String attachmentSmallJsonListItem = cursor.getString(columnIndex);
            // A null or empty attachment column leaves the inherited attachments as they were,
            // instead of handing Gson empty input.
            if (!TextUtils.isEmpty(attachmentSmallJsonListItem)) {
                List<AttachmentMetaData> attachmentsList = gson.fromJson(attachmentSmallJsonListItem, attachMetaDataListType);
                setAttachments(attachmentsList);
            }
        }

        columnIndex = cursor.getColumnIndex("send_type");
        if (isColumnIndexValid(columnIndex)) {
            // Indexes values() with the stored int, so a value outside 0..3 throws
            // ArrayIndexOutOfBoundsException.
            sendType = OutboxMessageType.values()[cursor.getInt(columnIndex)];
        }

        composeAttachments = gson.fromJson(composeAttachmentsAsJson, new TypeToken<List<ComposeAttachment>>() {}.getType());

        // Must run after send_type is read, because the reference columns are loaded only for
        // forward, reply and draft rows; a normal row keeps both references null.
        if (isTypeForward() || isTypeReply() || isTypeDraft()) {
            columnIndex = cursor.getColumnIndex("folder_path_ref");
            if (isColumnIndexValid(columnIndex)) {
                referenceMessageFolderPath = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("msg_id_ref");
            if (isColumnIndexValid(columnIndex)) {
                referencedMessageID = cursor.getString(columnIndex);
            }
        }

        // Draft references are read whatever the send type is.
        columnIndex = cursor.getColumnIndex("KEY_FOLDER_PATH_DRAFT_REF");
        if (isColumnIndexValid(columnIndex)) {
            referenceDraftOriginalMessagePath = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("KEY_FOLDER_ID_DRAFT_REF");
        if (isColumnIndexValid(columnIndex)) {
            referenceDraftOriginalMessageId = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("error_sending_from_spica");
        if (isColumnIndexValid(columnIndex)) {
            sendingStatusOrError = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("sending_tries_counter");
        if (isColumnIndexValid(columnIndex)) {
            sendingTries = cursor.getInt(columnIndex);
        }
    }

    private boolean isColumnIndexValid(int columnIndex) {
        return columnIndex != INVALID_COLUMN_INDEX;
    }

    /**
     * Clears only the reply and forward references; the draft references and draftType are left
     * untouched.
     */
    private void setTypeNormal() {
        sendType = OutboxMessageType.SEND_TYPE_NORMAL;
        referencedMessageID = null;
        referenceMessageFolderPath = null;
    }

    /**
     * Forward and reply differ only in the constant stored; both overwrite the same two reference
     * fields.
     */
    public void setTypeForward(String referenceMessageFolderPath, String referencedMessageID) {
        sendType = OutboxMessageType.SEND_TYPE_FORWARD;
        this.referenceMessageFolderPath = referenceMessageFolderPath;
        this.referencedMessageID = referencedMessageID;
    }

    public void setTypeReply(String referenceMessageFolderPath, String referencedMessageID) {
        sendType = OutboxMessageType.SEND_TYPE_REPLY;
        this.referenceMessageFolderPath = referenceMessageFolderPath;
        this.referencedMessageID = referencedMessageID;
    }

    /**
     * Stores the reference in the draft fields, not the reply and forward ones. For example,
     * setTypeDraft(path, id, SEND_TYPE_REPLY) makes getSendType return SEND_TYPE_DRAFT and
     * getDraftSendType return SEND_TYPE_REPLY.
     */
    public void setTypeDraft(String referenceMessageFolderPath, String referencedMessageID, OutboxMessageType draftSendType) {
        this.draftType = draftSendType;
        sendType = OutboxMessageType.SEND_TYPE_DRAFT;
        referenceDraftOriginalMessagePath = referenceMessageFolderPath;
        referenceDraftOriginalMessageId = referencedMessageID;
    }

    public String getReferencedMessageID() {
        return referencedMessageID;
    }

    public String getReferenceMessageFolderPath() {
        return referenceMessageFolderPath;
    }

    public OutboxMessageType getSendType() {
        return sendType;
    }

    public boolean isTypeForward() {
        return sendType == OutboxMessageType.SEND_TYPE_FORWARD;
    }

    public boolean isTypeReply() {
        return sendType == OutboxMessageType.SEND_TYPE_REPLY;
    }

    public List<ComposeAttachment> getComposeAttachments() {
        return composeAttachments;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here and in
     * toContentValues.
     */
    public void setComposeAttachments(List<ComposeAttachment> composeAttachments) {
        this.composeAttachments = composeAttachments;
    }

    /**
     * Text of the message being replied to or forwarded; it travels in the parcel but is not
     * written by toContentValues.
     */
    private MessageText oldMessageTextForReplyOrForward;

    public MessageText getOldMessageTextForReplyOrForward() {
        return oldMessageTextForReplyOrForward;
    }

    public void setOldMessageTextForReplyOrForward(MessageText oldMessageTextForReplyOrForward) {
        this.oldMessageTextForReplyOrForward = oldMessageTextForReplyOrForward;
    }

    // fields needed to store data from the email's footer fields
    private String footerOfOriginalMessage;
    private String emmaFooter;
    private String unmergedBody;

    public String getFooterOfOriginalMessage() {
        return footerOfOriginalMessage;
    }

    public void setFooterOfOriginalMessage(String footerOfOriginalMessage) {
        this.footerOfOriginalMessage = footerOfOriginalMessage;
    }

    public String getEmmaFooter() {
        return emmaFooter;
    }

    public void setEmmaFooter(String emmaFooter) {
        this.emmaFooter = emmaFooter;
    }

    public String getUnmergedBody() {
        return unmergedBody;
    }

    public void setUnmergedBody(String unmergedBody) {
        this.unmergedBody = unmergedBody;
    }

    // the action of the compose intent the message was made for (reply, forward, ...)
    private String intentAction;

    public void setIntentAction(String intentAction) {
        this.intentAction = intentAction;
    }

    @Override
    public ContentValues toContentValues() {
        // Starts from the base class's columns and strips those that describe received mail, so an
        // outbox row never carries flags, sizes or result fields.
        ContentValues contentValues = super.toContentValues();
        //Some fields from ordinary emails are not available for this outbox message type
        contentValues.remove("msg_id");
        contentValues.remove("unique_msg_id");
        contentValues.remove("answered");
        contentValues.remove("flagged");
        contentValues.remove("forwarded");
        contentValues.remove("seen");
        contentValues.remove("size");
        contentValues.remove("td_result_bi_flag");
        contentValues.remove("td_result_bo_flag");
        contentValues.remove("td_result_eo_flag");
        contentValues.remove("td_result_ei_flag");
        contentValues.remove("td_result_check_id");
        contentValues.remove("td_result_path_id");

        // "msg_id" was removed above and is put back only from the header, so the row gets the
        // header's id or no id at all.
        if (getHeader() != null) {
            contentValues.put("msg_id", getHeader().getMessageId());
        }

        if (getHeader() != null && getHeader().getFolderPath() != null) {
            contentValues.put("folder_path", getHeader().getFolderPath().getPath());
        }

        // handle outbox message specific fields
        contentValues.put("send_type", sendType.ordinal());

        // Reference columns are written only for forward and reply, while the cursor constructor
        // and fromContentValues also read them for drafts.
        if (isTypeForward() || isTypeReply()) {
            contentValues.put("folder_path_ref", referenceMessageFolderPath);
            contentValues.put("msg_id_ref", referencedMessageID);
        }

        // Draft references, status and try count are written for every send type, even when they
        // are null or at their defaults.
        contentValues.put("KEY_FOLDER_PATH_DRAFT_REF", referenceDraftOriginalMessagePath);
        contentValues.put("KEY_FOLDER_ID_DRAFT_REF", referenceDraftOriginalMessageId);
        contentValues.put("error_sending_from_spica", sendingStatusOrError);
        contentValues.put("sending_tries_counter", sendingTries);
        // Compose attachments go into one JSON column, which the cursor constructor parses back
        // into a list.
        contentValues.put("compose_attachemts_json", new Gson().toJson(composeAttachments));

        return contentValues;
    }

    @Override
    public void fromContentValues(ContentValues contentValues) {
        super.fromContentValues(contentValues);

        // "send_type" must be present: getAsInteger returns null for a missing key and unboxing it
        // throws NullPointerException; the same holds for "sending_tries_counter" below.
        sendType = OutboxMessageType.values()[contentValues.getAsInteger("send_type")];
        if(isTypeForward() || isTypeReply() || isTypeDraft()){
            referenceMessageFolderPath = contentValues.getAsString("folder_path_ref");
            referencedMessageID = contentValues.getAsString("msg_id_ref");
        }

        sendingStatusOrError = contentValues.getAsString("error_sending_from_spica");
        sendingTries = contentValues.getAsInteger("sending_tries_counter");

        // Depends on the base call having left a non-null header.
        getHeader().setFolderPath(new FolderPath(contentValues.getAsString("folder_path")));
        getHeader().setMessageId(contentValues.getAsString("msg_id"));
    }

    /**
     * Compares by value: recipients, cc, bcc, subject, text and priority are compared as their
     * Gson JSON, attachments first by count and then by content URI in list order. Both messages
     * need a header and a non-null compose attachment list; the same attachments in a different
     * order give false.
     */
    public boolean valueEquals(OutboxMessage outboxMessage) {
        if(outboxMessage != null){
            Gson gson = new Gson();

            if(gson.toJson(this.getHeader().getRecipients()).equals(gson.toJson(outboxMessage.getHeader().getRecipients()))
                    && gson.toJson(this.getHeader().getRecipientsCC()).equals(gson.toJson(outboxMessage.getHeader().getRecipientsCC()))
                    && gson.toJson(this.getHeader().getRecipientsBCC()).equals(gson.toJson(outboxMessage.getHeader().getRecipientsBCC()))
                    && gson.toJson(this.getHeader().getSubject()).equals(gson.toJson(outboxMessage.getHeader().getSubject()))
                    && this.getComposeAttachments().size() == outboxMessage.getComposeAttachments().size()
                    && gson.toJson(this.getText()).equals(gson.toJson(outboxMessage.getText()))
                    && gson.toJson(this.getHeader().getPriority()).equals(gson.toJson(outboxMessage.getHeader().getPriority())))
            {
                // The counts are already known to be equal, so indexing into the other list stays
                // in range.
                for(int i = 0; i < this.getComposeAttachments().size(); i++){
                    if(!this.getComposeAttachments().get(i).getContentUri().equals(outboxMessage.getComposeAttachments().get(i).getContentUri())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }




    /* Parcelable section */


    public static final Parcelable.Creator<OutboxMessage> CREATOR = new Parcelable.Creator<OutboxMessage>() {
        public OutboxMessage createFromParcel(Parcel in) {
            return new OutboxMessage(in);
        }

        public OutboxMessage[] newArray(int size) {
            return new OutboxMessage[size];
        }
    };

    /**
     * Reads after the base class, in exactly the order writeToParcel writes; any field added there
     * must be read here at the same position.
     */
    private OutboxMessage(Parcel in) {
        super(in);
        sendType = OutboxMessageType.values()[in.readInt()];
        referenceMessageFolderPath = in.readString();
        referencedMessageID = in.readString();
        // readList appends into the list it is given, so a fresh empty list is created first.
        composeAttachments = new ArrayList<ComposeAttachment>();
        in.readList(composeAttachments, ComposeAttachment.class.getClassLoader());
        sendingStatusOrError = in.readString();
        footerOfOriginalMessage = in.readString();
        emmaFooter = in.readString();
        unmergedBody = in.readString();
        oldMessageTextForReplyOrForward = in.readParcelable(MessageText.class.getClassLoader());
        draftType = OutboxMessageType.values()[in.readInt()];
        referenceDraftOriginalMessagePath = in.readString();
        referenceDraftOriginalMessageId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(sendType.ordinal());
        out.writeString(referenceMessageFolderPath);
        out.writeString(referencedMessageID);
        out.writeList(composeAttachments);
        out.writeString(sendingStatusOrError);
        out.writeString(footerOfOriginalMessage);
        out.writeString(emmaFooter);
        out.writeString(unmergedBody);
        // Passes PARCELABLE_WRITE_RETURN_VALUE as the flags for the nested text.
        out.writeParcelable(oldMessageTextForReplyOrForward, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeInt(draftType.ordinal());
        out.writeString(referenceDraftOriginalMessagePath);
        out.writeString(referenceDraftOriginalMessageId);
    }

    /**
     * Used by the Cursor constructor and fromContentValues to decide whether reference columns are
     * read.
     */
    private boolean isTypeDraft() {
        return sendType == OutboxMessageType.SEND_TYPE_DRAFT;
    }

    public OutboxMessageType getDraftSendType() {
        return draftType;
    }

    public String getReferenceDraftOriginalMessageId() {
        return referenceDraftOriginalMessageId;
    }

    public void setReferenceDraftOriginalMessageId(String referenceDraftOriginalMessageId) {
        this.referenceDraftOriginalMessageId = referenceDraftOriginalMessageId;
    }
}
