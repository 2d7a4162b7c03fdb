package de.meldalio.mail.model.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The previews of the attachments of a message.
 */
public class MessageContentPreview {

    @SerializedName("attachmentPreviews")
    private List<AttachmentPreview> attachments;

    public List<AttachmentPreview> getAttachments() {
        return attachments;
    }
}
