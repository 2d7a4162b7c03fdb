/*
 * Pairs a message id with an undo token and a timestamp. The Message constructor takes the id from
 * the header, the token from getRecallToken and the timestamp from the sent date's getTime, so the
 * message, its header and its sent date must all be non-null.
 */
package de.meldalio.mail.model.messaging;

public class EmailRecallObject {

    /**
     * Marker value of -1, kept apart from the timestamps that the constructors store.
     */
    public static final long ALREADY_RECALLED = -1;
    private String mMessageId;
    private String mUndoId;
    private long mTimeStamp;

    public EmailRecallObject(String messageId, String undoId, long timeStamp) {
        mMessageId = messageId;
        mUndoId = undoId;
        mTimeStamp = timeStamp;
    }

    public EmailRecallObject(Message message) {
        mMessageId = message.getHeader().getMessageId();
        mUndoId = message.getRecallToken();
        mTimeStamp = message.getHeader().getDateSent().getTime();
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getUndoId() {
        return mUndoId;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }

    public void setUndoId(String undoId) {
        this.mUndoId = undoId;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }
 }
