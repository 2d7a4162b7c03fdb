package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import sdk.mail.core.model.mailbox.SendMessageResponse;

import java.util.List;

/**
 * Response structure for loading a message together with its attachments.
 */
public class CompleteMessage {

    @SerializedName("message")
    public SendMessageResponse message;

    /**
     * Reuses the attachment payload type; null when the "attachments" key is absent.
     */
    @SerializedName("attachments")
    public List<AttachmentResponse.Base64EncodedAttachmentData> attachments;

}
