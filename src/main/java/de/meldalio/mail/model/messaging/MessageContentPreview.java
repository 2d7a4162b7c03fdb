package de.meldalio.mail.model.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The previews of a message's content: of its attachments and of its text.
 */
public class MessageContentPreview {

    @SerializedName("attachmentPreviews")
    private List<AttachmentPreview> attachments;

    @SerializedName("messageTextPreview")
    private String previewText;

    public List<AttachmentPreview> getAttachments() {
        return attachments;
    }

    /** The start of the message's text. */
    public String getPreviewText() {
        return previewText;
    }

    /** The start of the message's text, as the search results read it. */
    public String getText() {
        return previewText;
    }
}
