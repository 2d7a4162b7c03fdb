/*
 * Gson fills this from a reply holding one message plus its attachment data, reusing the holder
 * type nested in AttachmentResponse.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.Message;

import java.util.List;

public class CompleteMessage {
    @SerializedName("message")
    public Message message;

    @SerializedName("attachments")
    public List<AttachmentResponse.Base64EncodedAttachmentData> attachments;
}
