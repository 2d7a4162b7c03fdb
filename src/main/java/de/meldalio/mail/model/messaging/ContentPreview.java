package de.meldalio.mail.model.messaging;

import com.google.gson.annotations.SerializedName;

/**
 * The content preview of one message of a message list, with the id of the message.
 */
public class ContentPreview {

    @SerializedName("messageId")
    private String messageId;

    @SerializedName("contentPreview")
    private MessageContentPreview preview;

    public String getMessageId() {
        return messageId;
    }

    public MessageContentPreview getPreview() {
        return preview;
    }

    /** The preview: the same as getPreview. */
    public MessageContentPreview getContent() {
        return preview;
    }
}
