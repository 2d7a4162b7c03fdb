package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.Message;

import java.util.List;

/**
 * Response structure for loading a message together with its attachments.
 */
public class CompleteMessage {

    @SerializedName("message")
    public Message message;

    /**
     * Reuses the attachment payload type; null when the "attachments" key is absent.
     */
    @SerializedName("attachments")
    public List<AttachmentResponse.Base64EncodedAttachmentData> attachments;

}
